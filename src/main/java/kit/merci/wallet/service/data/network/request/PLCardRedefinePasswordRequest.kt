/*
 * Carries a single password string, with no @SerializedName key overrides.
 */
package kit.merci.wallet.service.data.network.request

data class PLCardRedefinePasswordRequest(
		val password: String
)
