/*
 * Pairs the origin and destination account IDs. Gson serializes them under hyphenated keys, and
 * both are non-null.
 */
package kit.merci.wallet.service.data.model

import com.google.gson.annotations.SerializedName

data class MCIP2P(
		@SerializedName("origin-account-id")
		val originAccountID: String,
		@SerializedName("destination-account-id")
		val destinationAccountID: String
) {
}
