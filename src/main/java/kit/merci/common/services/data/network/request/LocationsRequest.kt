package kit.merci.common.services.data.network.request

/**
 * Data class holding a list of locations for requests
 */
data class LocationsRequest(

    /**
     * List of location request objects
     */
    val locations: List<LocationRequest>

)
