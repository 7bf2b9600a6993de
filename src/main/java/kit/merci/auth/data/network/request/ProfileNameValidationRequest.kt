/*
 * Holds a first and last name, which Gson writes as first-name and last-name keys.
 */
package kit.merci.auth.data.network.request

import com.google.gson.annotations.SerializedName

internal data class ProfileNameValidationRequest(

    @SerializedName("first-name")
    val firstName: String,

    @SerializedName("last-name")
    val lastName: String

    )
