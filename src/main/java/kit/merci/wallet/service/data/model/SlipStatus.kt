/*
 * Maps lowercase slip status strings from JSON onto constants through Gson.
 */
package kit.merci.wallet.service.data.model

import com.google.gson.annotations.SerializedName

enum class SlipStatus {
    @SerializedName("pending")
    PENDING,
    @SerializedName("confirmed")
    CONFIRMED,
    @SerializedName("failed")
    FAILED,
    @SerializedName("expired")
    EXPIRED,
    /**
     * UNKNOWN has no annotation, so Gson matches it only by the literal name "UNKNOWN".
     */
    UNKNOWN,
}
