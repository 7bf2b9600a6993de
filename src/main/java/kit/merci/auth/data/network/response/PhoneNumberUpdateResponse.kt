/*
 * Holds an id and an AuthStatus, with status set to UNKNOWN when Kotlin code builds it without
 * one.
 */
package kit.merci.auth.data.network.response

import com.google.gson.annotations.SerializedName

import kit.merci.auth.data.model.AuthStatus

data class PhoneNumberUpdateResponse(

    @SerializedName("id")
    val id: String,

    val status: AuthStatus = AuthStatus.UNKNOWN,

	)
