/*
 * Wraps the card status that Gson reads from the "status-id" key.
 */
package kit.merci.wallet.service.data.model

import com.google.gson.annotations.SerializedName

data class MCIDigitalCardStatus(
    @SerializedName("status-id")
    val status: DigitalCardStatus
)
