/*
 * Request body for a bank-slip cash-in, serialized by Gson.
 */
package kit.merci.wallet.service.data.network.request

import com.google.gson.annotations.SerializedName

data class CashInBankSlipRequest(
    @SerializedName("customer-account-id") val customerAccountId: String,
    val amount: Float
)
