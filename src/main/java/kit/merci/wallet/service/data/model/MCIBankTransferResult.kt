/*
 * Gson maps a transfer's id, type, method, account, amount and status, with optional bank details
 * nested under the bank-transfer key.
 */
package kit.merci.wallet.service.data.model

import com.google.gson.annotations.SerializedName

data class MCIBankTransferResult(
  val id: String,
  val type: String,
  val method: String,
  @SerializedName("account-id")
  val accountId: String,
  @SerializedName("bank-transfer")
  val bankTransfer: MCIBankTransfer?,
  val amount: String,
  val status: String
)
