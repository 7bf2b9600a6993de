package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

/**
 * What the use button of a purchased voucher does. Strings matching no constant deserialize to
 * null.
 */
enum class MCIMerchantActionType {
    @SerializedName("http") HTTP,
    @SerializedName("none") NONE,
}
