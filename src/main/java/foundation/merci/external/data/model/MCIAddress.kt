/*
 * Holds a single short address, read by Gson from the JSON key short-address.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

data class MCIAddress(
    @SerializedName("short-address") val shortAddress: String
)
