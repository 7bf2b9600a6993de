/*
 * Gson request body holding a merchant id under a hyphenated JSON key plus a location that may be
 * null.
 */
package kit.merci.marketplace.data.network.requests

import com.google.gson.annotations.SerializedName

import foundation.merci.external.data.model.MCILocation

data class VoucherCreationBody(
    @SerializedName("merchant-id")
    val merchantId: String,
    val location: MCILocation?
)
