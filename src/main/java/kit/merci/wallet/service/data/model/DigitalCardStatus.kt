/*
 * Digital card states, read by Gson from numeric status strings.
 */
package kit.merci.wallet.service.data.model

import com.google.gson.annotations.SerializedName

enum class DigitalCardStatus {
    @SerializedName("1")
    ACTIVE,
    @SerializedName("2")
    TEMPORARILY_BLOCKED,
    UNKNOWN
}
