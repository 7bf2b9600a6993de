/*
 * Same image payload as the migration request, but keyed by "product-id" instead.
 */
package kit.merci.wallet.service.data.network.request

import com.google.gson.annotations.SerializedName

data class DigitalAccountImageRequest(
    @SerializedName("product-id")
    val productId: String,
    val type: DigitalAccountImageType,
    val image: String
)
