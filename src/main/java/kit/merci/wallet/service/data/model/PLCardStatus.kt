/*
 * Maps one-letter card status codes from JSON onto constants through Gson.
 */
package kit.merci.wallet.service.data.model

import com.google.gson.annotations.SerializedName

enum class PLCardStatus {
    @SerializedName("A")
    ACTIVE,
    @SerializedName("T")
    TEMPORARILY_BLOCKED,
    /**
     * UNKNOWN has no annotation, so Gson matches it only by its own name.
     */
    UNKNOWN,
}
