/*
 * Holds the P2P request's fields in another order, and only contactAccountId gets a hyphenated
 * key.
 */
package kit.merci.wallet.service.data.network.request

import com.google.gson.annotations.SerializedName

data class TransferTEDRequest(
		@SerializedName("contact-account-id") val contactAccountId: String,
		val cpf: String,
		val token: String,
		val amount: Float
)
