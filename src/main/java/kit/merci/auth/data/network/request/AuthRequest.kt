package kit.merci.auth.data.network.request

import com.google.gson.annotations.SerializedName

/**
 * Password login. terminalId carries the CPF and userName the e-mail; either may be null.
 */
internal data class AuthRequest(

    @SerializedName("auth-id")
    val authId: String,

    @SerializedName("terminal-id")
    val terminalId: String?,

    @SerializedName("user-name")
    val userName: String?,

    val password: String

    )
