/*
 * Account state read by Gson from lowercase strings such as pre-opened; UNKNOWN carries no
 * serialized name.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

enum class MCICustomerAccountStatus {
    @SerializedName("active") ACTIVE,
    @SerializedName("canceled") CANCELED,
    @SerializedName("blocked") BLOCKED,
    @SerializedName("pre-opened") PRE_OPENED,
    UNKNOWN,
}
