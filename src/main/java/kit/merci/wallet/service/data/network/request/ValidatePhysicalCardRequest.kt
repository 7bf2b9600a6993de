/*
 * Carries one customer account id, written under the key customer-account-id.
 */
package kit.merci.wallet.service.data.network.request

import com.google.gson.annotations.SerializedName

data class ValidatePhysicalCardRequest(
		@SerializedName("customer-account-id") val customerAccountId: String
)
