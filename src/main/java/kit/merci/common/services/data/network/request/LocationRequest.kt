package kit.merci.common.services.data.network.request

import com.google.gson.annotations.SerializedName

/**
 * Data class for a Location object with all fields that we need in requests
 */
data class LocationRequest(

    /**
     * Id of the source of the location
     */
    @SerializedName("source-id")
    val sourceId: String?,

    /**
     * Type of the location
     */
    val type: String?,

    /**
     * Latitude of the location
     */
    val latitude: Double,

    /**
     * Longitude of the location
     */
    val longitude: Double,

    /**
     * Accuracy value of the location
     */
    @SerializedName("horizontal-accurrancy")
    val horizontalAccurracy: Double,

    /**
     * Date of the location
     */
    @SerializedName("post-date")
    val postDate: String,

    /**
     * Device of the location
     */
    val device: String,

)
