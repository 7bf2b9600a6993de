package kit.merci.auth.data.model

import com.google.gson.annotations.SerializedName

/**
 * Status the backend gives an authentication. A value Gson does not know reads as null, so callers
 * keep UNKNOWN as their default.
 */
enum class AuthStatus {
    @SerializedName("unknown")
    UNKNOWN,

    @SerializedName("pending-sms")
    PENDING_SMS,

    @SerializedName("new-account")
    NEW_ACCOUNT,

    @SerializedName("authenticated")
    AUTHENTICATED
}
