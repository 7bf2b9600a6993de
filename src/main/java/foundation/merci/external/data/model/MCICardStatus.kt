/*
 * Maps JSON status codes 1 and 2 to ACTIVE and LOCKED.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

enum class MCICardStatus {
    @SerializedName("1")
    ACTIVE,

    @SerializedName("2")
    LOCKED,

    UNKNOWN;

    /**
     * Gives the opposite status. UNKNOWN has no opposite, so it returns null.
     */
    fun dual(): MCICardStatus? {
        return when (this) {
            ACTIVE -> LOCKED
            LOCKED -> ACTIVE
            else -> null
        }
    }
}
