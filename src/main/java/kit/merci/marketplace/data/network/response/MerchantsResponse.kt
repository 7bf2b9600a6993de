/*
 * Gson response model whose merchants list is read from the JSON key of the same name.
 */
package kit.merci.marketplace.data.network.response

import com.google.gson.annotations.SerializedName

import foundation.merci.external.data.model.MCIMerchant

data class MerchantsResponse(
    @SerializedName("merchants")
    val merchants: List<MCIMerchant>
)
