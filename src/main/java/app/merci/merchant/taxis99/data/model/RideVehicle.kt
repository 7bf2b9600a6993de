/*
 * Holds a ride vehicle's model and plate, either of which may be null.
 */
package app.merci.merchant.taxis99.data.model

data class RideVehicle(val model: String?, val plate: String?)
