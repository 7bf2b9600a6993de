/*
 * Pairs a CPF with a phone number sent under the phone-number key.
 */
package kit.merci.auth.data.network.request

import com.google.gson.annotations.SerializedName

data class SMSRequest(

    val cpf: String,

    @SerializedName("phone-number")
    val phoneNumber: String,

    )
