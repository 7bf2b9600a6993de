/*
 * Gson request body for a contact whose digital account is required; it has no name field, unlike
 * the bank-account request.
 */
package kit.merci.wallet.service.data.network.request

import com.google.gson.annotations.SerializedName

data class CreateContactWithDigitalAccountRequest(
    @SerializedName("vat-number")
    val vatNumber: String,
    @SerializedName("product-id")
    val productId: String,
    val account: CreateContactDigitalAccountRequest
)
