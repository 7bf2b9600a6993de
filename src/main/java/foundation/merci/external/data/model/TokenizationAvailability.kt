/*
 * Gson model of tokenization availability, mapping hyphenated JSON keys to nullable flags.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

data class TokenizationAvailability(
    @SerializedName("samsung-pay")
    val samsungPay: Boolean? = null,

    @SerializedName("google-pay")
    val googlePay: Boolean? = null
)
