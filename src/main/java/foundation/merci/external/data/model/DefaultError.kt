/*
 * Holds the optional title and body of an error message, each null when the JSON omits it.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

data class DefaultError(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("body")
    val body: String? = null
)
