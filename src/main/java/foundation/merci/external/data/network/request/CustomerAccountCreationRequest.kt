package foundation.merci.external.data.network.request

import com.google.gson.annotations.SerializedName

/**
 * Asks for the quiz that opens an account of this issuer's product.
 */
data class CustomerAccountCreationRequest(
    @SerializedName("issuer-id")
    val issuerId: String,
    @SerializedName("product-id")
    val productId: String
)
