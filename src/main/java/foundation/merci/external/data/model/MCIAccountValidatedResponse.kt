package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

/**
 * Answer to a validated quiz: the account it opened and the texts of the success screen.
 */
data class MCIAccountValidatedResponse(
    val account: MCICustomerAccount,
    @SerializedName("success-title")
    val successTitle: String? = null,
    @SerializedName("success-message")
    val successMessage: String? = null,
    @SerializedName("success-dismiss-title")
    val successDismissTitle: String? = null
)
