/*
 * Holds an optional DefaultError that Gson fills from the "default-error" JSON key.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

class MCIMessages(
    @SerializedName(value = "default-error")
    val defaultError: DefaultError? = null
)
