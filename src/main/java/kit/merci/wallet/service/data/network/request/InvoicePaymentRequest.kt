/*
 * Carries invoice payment data as a Gson-mapped value, and each property is written under the
 * hyphenated or plain key in its @SerializedName.
 */
package kit.merci.wallet.service.data.network.request

import com.google.gson.annotations.SerializedName

data class InvoicePaymentRequest(
		@SerializedName("cpf") val cpf: String,
		@SerializedName("token") val token: String,
		@SerializedName("bar-code-number") val barCodeNumber: String,
		@SerializedName("amount") val amount: Double,
		@SerializedName("recipient-name") val recipientName: String
)
