/*
 * Gson request body that ties a contact's VAT number and product id to an optional bank account,
 * using hyphenated JSON keys.
 */
package kit.merci.wallet.service.data.network.request

import com.google.gson.annotations.SerializedName

data class CreateContactWithBankAccountRequest(
    val name: String?,
    @SerializedName("vat-number")
    val vatNumber: String,
    @SerializedName("product-id")
    val productId: String,
    val account: CreateContactBankAccountRequest?
)
