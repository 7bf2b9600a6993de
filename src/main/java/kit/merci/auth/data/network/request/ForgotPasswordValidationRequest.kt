/*
 * Pairs an id with a new password, which Gson writes under the key "new-password".
 */
package kit.merci.auth.data.network.request

import com.google.gson.annotations.SerializedName

internal data class ForgotPasswordValidationRequest(

    val id: String,

    @SerializedName("new-password")
    val newPassword: String

    )
