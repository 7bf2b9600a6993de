/*
 * Holds a Gson-decoded coordinate pair with distance text and horizontal accuracy, defaulting to
 * zero.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

data class MCILocation(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val distance: String = "",
    @SerializedName("horizontal-accurrancy")
    val horizontalAccuracy: Double = 0.0
)
