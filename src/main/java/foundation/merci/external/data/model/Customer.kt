/*
 * Customer profile mapped by Gson; id and cpf are required, the other fields may be null, and only
 * phoneNumber can change after creation.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

data class Customer (
    @SerializedName("id")
    val id: String,
    @SerializedName("cpf")
    val cpf: String,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("phone-number")
    var phoneNumber: String? = null,
    @SerializedName("token")
    val token: String? = null
)
