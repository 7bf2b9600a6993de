/*
 * Holds a cash-in slip parsed by Gson: transaction id, bar code, a Double amount and due date,
 * each from a hyphenated JSON key.
 */
package kit.merci.wallet.service.data.network.response

import com.google.gson.annotations.SerializedName

data class MCICashInSlipResponse (
        @SerializedName("transaction-id")
        val transactionId: String,
        @SerializedName("bar-code")
        val barCode: String,
        @SerializedName("amount")
        val amount: Double,
        @SerializedName("due-date")
        val dueDate: String
)
