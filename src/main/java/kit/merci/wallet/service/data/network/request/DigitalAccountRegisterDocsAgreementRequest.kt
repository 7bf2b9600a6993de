/*
 * Request body with a list of token strings and an optional customer account id.
 */
package kit.merci.wallet.service.data.network.request

import com.google.gson.annotations.SerializedName

data class DigitalAccountRegisterDocsAgreementRequest(
    val tokens: List<String>,
    @SerializedName("customer-account-id")
    val customerAccountId: String? = null
)
