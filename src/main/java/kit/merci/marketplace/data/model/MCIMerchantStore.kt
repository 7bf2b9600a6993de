/*
 * Gson-mapped store record where every field may be null, and merchantId reads the merchant_id
 * key. The distance fields sit outside the constructor, so equals, hashCode, copy and toString
 * ignore them.
 */
package kit.merci.marketplace.data.model

import com.google.gson.annotations.SerializedName
import foundation.merci.external.data.model.MCILocation

data class MCIMerchantStore(
        val id: String? = null,
        val name: String? = null,
        val type: String? = null,
        val address: MCIMerchantStoreAddress? = null,
        val location: MCILocation? = null,
        @SerializedName("merchant_id") val merchantId: String? = null,
) {
    var distanceInMeters : Float? = null
    var formattedDistance: String? = null
}
