/*
 * Gson model whose password and counter come from the JSON keys "a" and "b"; toCustomerCredentials
 * copies both values into a new CustomerCredentials.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

@Deprecated("Use CustomerCredentials instead")
data class CustomerCredentialsLegacy(
    @SerializedName("a")
    var password: String? = null,
    @SerializedName("b")
    var wrongPasswordCounter: Int = 0
) {
    fun toCustomerCredentials(): CustomerCredentials {
        return CustomerCredentials(
            password = password,
            wrongPasswordCounter = wrongPasswordCounter
        )
    }
}
