/*
 * Wraps one nullable enabled flag, so it can be true, false or unset.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

data class EnabledAvailability(
    @SerializedName("enabled")
    var enabled: Boolean? = null
)
