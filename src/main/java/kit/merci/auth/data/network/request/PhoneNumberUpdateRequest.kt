/*
 * Holds a country code and phone number, which Gson writes under hyphenated JSON keys.
 */
package kit.merci.auth.data.network.request

import com.google.gson.annotations.SerializedName

internal data class PhoneNumberUpdateRequest(

    @SerializedName("country-code")
    val countryCode: String,

    @SerializedName("phone-number")
    val phoneNumber: String,

    )
