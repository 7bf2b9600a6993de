/*
 * Carries the old and the new password, written by Gson as "old-password" and "new-password".
 */
package kit.merci.auth.data.network.request

import com.google.gson.annotations.SerializedName

internal data class PasswordUpdateRequest(

    @SerializedName("old-password")
    val oldPassword: String,

    @SerializedName("new-password")
    val newPassword: String

    )
