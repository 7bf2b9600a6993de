/*
 * Request body for saving a contact's bank account, serialized by Gson under hyphenated keys.
 * Every bank field is nullable, and productId is the only value the caller must supply.
 */
package kit.merci.wallet.service.data.network.request

import com.google.gson.annotations.SerializedName
import kit.merci.wallet.service.data.model.BankAccountType

data class CreateContactBankAccountRequest(
    val name: String?,
    val type: String = "bank-account",
    @SerializedName("bank-id") val bankId: String?,
    @SerializedName("bank-digit") val bankDigit: String?,
    @SerializedName("bank-name") val bankName: String?,
    @SerializedName("bank-agency") val bankAgency: String?,
    @SerializedName("bank-agency-digit") val bankAgencyDigit: String?,
    @SerializedName("bank-account") val bankAccount: String?,
    @SerializedName("bank-account-digit") val bankAccountDigit: String?,
    @SerializedName("bank-account-type") val bankAccountType: BankAccountType?,
    @SerializedName("product-id") val productId: String
)
