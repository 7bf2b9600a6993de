/*
 * Payload that Gson serializes into the session header; SerializedName fixes the JSON keys, so
 * appId is written as "app-id".
 */
package foundation.merci.external.data.security

import com.google.gson.annotations.SerializedName

internal data class SessionHeaderContent(
    @SerializedName("vat")
    val vat : String,
    @SerializedName("token")
    val token : String,
    @SerializedName("app-id")
    val appId : String,
    @SerializedName("app-hash")
    val appHash : String,
)
