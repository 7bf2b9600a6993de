/*
 * Models an authentication result that Gson reads from JSON and that Parcelize lets Android pass
 * inside a Parcel.
 */
package kit.merci.auth.data.network.response

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kit.merci.auth.data.model.AuthStatus

import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthenticationResponse(

    var id: String,

    val name: String = "",

    val status: AuthStatus = AuthStatus.UNKNOWN,

    val cpf: String = "",

    val email: String = "",

    val token: String = "",

    @SerializedName("phone-number")
    val phoneNumber: String = "",

    ) : Parcelable {

    /**
     * True only when status equals NEW_ACCOUNT, so UNKNOWN or any other status gives false.
     */
    fun isStatusNewAccount() = status == AuthStatus.NEW_ACCOUNT

}
