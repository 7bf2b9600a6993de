package kit.merci.wallet.service.data.model

import com.google.gson.annotations.SerializedName

data class MCIBeneficiary(
  @SerializedName("name")
  val name: String?,
  @SerializedName("account-number")
  val account: String?,
  @SerializedName("account-digit")
  val accountDigit: String?,
  @SerializedName("amount")
  val amount: String,
  @SerializedName("vat-number")
  val vatNumber: String,
  @SerializedName("bank-name")
  val bankName: String,
  @SerializedName("agency")
  val agency: String?,
  @SerializedName("agency-digit")
  val agencyDigit: String?
) {

  /**
   * Gets account, followed by its digit when there is one
   */
  fun formatAccount(): String? {
    // A null or blank digit counts as none. Account "998877" with digit "0" gives "998877-0".
    accountDigit?.apply {
      if (this.isNotBlank()) {
        return "${account}-${accountDigit}"
      }
    }
    return account
  }

  /**
   * Gets agency, followed by its digit when there is one
   */
  fun formatAgency(): String? {
    // Agency "1234" with a blank digit " " gives "1234" alone.
    agencyDigit?.apply {
      if (this.isNotBlank()) {
        return "${agency}-${agencyDigit}"
      }
    }
    return agency
  }
}
