/*
 * Gson request body holding a merchant id, phone number and optional location, with the first two
 * sent under hyphenated JSON keys.
 */
package kit.merci.marketplace.data.network.requests

import com.google.gson.annotations.SerializedName

import foundation.merci.external.data.model.MCILocation

data class CellphoneRechargeCreationBody(
    @SerializedName("merchant-id")
    val merchantId: String,
    @SerializedName("phone-number")
    val phoneNumber: String,
    val location: MCILocation?
)
