/*
 * Gson request body carrying only the product id, sent as "product-id".
 */
package kit.merci.wallet.service.data.network.request

import com.google.gson.annotations.SerializedName

data class CreateDigitalAccountReprocessRequest(
    @SerializedName("product-id")
    val productId: String
)
