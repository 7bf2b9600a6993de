/*
 * Holds bank transfer details that Gson reads from hyphenated JSON keys, and joins the account and
 * agency numbers with their check digits. Both format methods follow one rule: a non-blank digit
 * is appended after a hyphen, and otherwise the bare number is returned.
 */
package kit.merci.wallet.service.data.model

import com.google.gson.annotations.SerializedName

/**
 * Bank transfer details
 */
data class MCIBankTransfer(
  @SerializedName("bank-code")
  val bankCode: String?,
  @SerializedName("bank-agency")
  val bankAgency: String?,
  @SerializedName("bank-agency-digit")
  val bankAgencyDigit: String?,

  @SerializedName("bank-account")
  val bankAccount: String?,
  @SerializedName("bank-account-digit")
  val bankAccountDigit: String?,
  @SerializedName("bank-account-type")
  val bankAccountType: BankAccountType = BankAccountType.UNKNOWN,

  @SerializedName("name")
  val name: String?,

  @SerializedName("vat-number")
  val vatNumber: String?,

  @SerializedName("external-transaction-id")
  val externalTransactionID: String?,
  @SerializedName("external-transaction-code")
  val externalTransactionCode: String?,
  @SerializedName("external-adjustment-id")
  val externalAdjustmentID: String?,
  @SerializedName("external-status")
  val externalStatus: String?,
) {

  /**
   * Gets account, followed by its digit when there is one
   */
  fun formatAccount(): String? {
    // A null or blank digit falls through to the plain account. Here, apply only scopes the digit
    // as this, and the return inside it exits formatAccount itself.
    bankAccountDigit?.apply {
      if (this.isNotBlank()) {
        // For account 12345 and digit 6 this gives 12345-6, while a digit of only spaces yields
        // 12345.
        return "${bankAccount}-${bankAccountDigit}"
      }
    }
    return bankAccount
  }

  /**
   * Gets agency, followed by its digit when there is one
   */
  fun formatAgency(): String? {
    bankAgencyDigit?.apply {
      if (this.isNotBlank()) {
        // Works the same way as formatAccount, so agency 0001 with digit X gives 0001-X.
        return "${bankAgency}-${bankAgencyDigit}"
      }
    }
    return bankAgency
  }
}
