/*
 * Quiz state read by Gson from hyphenated lowercase strings such as waiting-response; UNKNOWN
 * carries no serialized name.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

enum class MCICustomerAccountQuizStatus {
    @SerializedName("waiting-response") WAITING_RESPONSE,
    @SerializedName("authenticated") AUTHENTICATED,
    @SerializedName("denied") DENIED,
    @SerializedName("reviewed") REVIEWED,
    UNKNOWN,
}
