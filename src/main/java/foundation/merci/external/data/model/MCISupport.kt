/*
 * Holds optional support details. Gson maps hyphenated JSON keys such as "accepted-cards" and
 * "contact-us" onto the camel-case properties.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

data class MCISupport(
    val email: String? = null,
    val eula: String? = null,
    val subject: String? = null,
    @SerializedName(value = "accepted-cards")
    val acceptedCards: String? = null,
    @SerializedName("account-limits")
    val accountLimits: String? = null,
    @SerializedName("contact-us")
    val contactUs: MCIContactUs? = null
)
