package app.merci.merchant.taxis99.data.model

/**
 * The two ends of a ride: where the passenger is picked up and where the ride goes.
 */
enum class AddressPointType {
    ORIGIN,
    DESTINATION
}
