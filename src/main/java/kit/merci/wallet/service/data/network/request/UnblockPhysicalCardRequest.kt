/*
 * Sends only the last four PAN digits, under the key last-4-pan.
 */
package kit.merci.wallet.service.data.network.request

import com.google.gson.annotations.SerializedName

data class UnblockPhysicalCardRequest(
		@SerializedName("last-4-pan") val last4Pan: String
)
