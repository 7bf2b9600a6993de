package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

/**
 * Wallet features the app turns on. Both default to false, which is also what an empty JSON object
 * gives.
 */
data class Settings(
    @SerializedName("add-account-enabled")
    val isAddAccountEnabled: Boolean = false,
    @SerializedName("change-account-status-enabled")
    val isChangeAccountStatusEnabled: Boolean = false
)
