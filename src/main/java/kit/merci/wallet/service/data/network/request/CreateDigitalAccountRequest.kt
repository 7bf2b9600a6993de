/*
 * Gson request body holding the personal, address and income data for opening a digital account.
 * Each @SerializedName maps a Kotlin property to a hyphenated JSON key, and the nullable
 * properties are the ones a caller may leave out.
 */
package kit.merci.wallet.service.data.network.request

import com.google.gson.annotations.SerializedName

data class CreateDigitalAccountRequest(
    @SerializedName("product-id")
    val productId: String,
    val name: String,
    @SerializedName("mother-name")
    val motherName: String,
    @SerializedName("birth-date")
    val birthDate: String?,
    val zipcode: String,
    val street: String,
    val number: Int,
    val city: String,
    val complement: String?,
    val neighborhood: String,
    @SerializedName("federal-state")
    val federalState: String,
    val income: Int,
    @SerializedName("terms-and-conditions-tokens")
    val termsAndConditionsTokens: List<String>?,
    @SerializedName("father-name")
    val fatherName: String?,
    @SerializedName("is-pep-since")
    val isPepSince: String?,
    @SerializedName("is-pep")
    val isPep: Boolean?,
    @SerializedName("profession-id")
    val professionId: String?,
    @SerializedName("is-brazilian")
    val isBrazilian: Boolean?,
    @SerializedName("issuing-date-identity")
    val dateIdentity: String?,
    @SerializedName("number-id")
    val documentNumberId: String?
)
