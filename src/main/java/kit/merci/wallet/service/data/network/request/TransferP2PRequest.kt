/*
 * Only contactAccountId gets a hyphenated key; amount, cpf and token keep their property names.
 */
package kit.merci.wallet.service.data.network.request

import com.google.gson.annotations.SerializedName

data class TransferP2PRequest(
		@SerializedName("contact-account-id") val contactAccountId: String,
		val amount: Float,
		val cpf: String,
		val token: String
)
