/*
 * Enumerates the states a ride can report, each pairing the string id used to match incoming
 * status values with a string resource for its user-facing description.
 */
package app.merci.merchant.taxis99.data.model

import androidx.annotation.StringRes
import app.merci.common.ui.R

enum class RideStatus(val id: String, @StringRes val descriptionId: Int) {
    WAITING_DRIVERS_ANSWERS(
            id = "WAITING_DRIVERS_ANSWERS",
            descriptionId = R.string.taxis99_status_waiting_drivers_description),
    /**
     * The id is spelled COULDNT, so it differs from the constant name; valueOf on this id would
     * fail, which is why lookups go through fromId.
     */
    COULD_NOT_FIND_AVAILABLE_DRIVERS(
            id = "COULDNT_FIND_AVAILABLE_DRIVERS",
            descriptionId = R.string.taxis99_status_no_driver_description),
    DRIVERS_REJECTED(
            id = "DRIVERS_REJECTED",
            descriptionId = R.string.taxis99_status_drivers_rejected_description),
    CAR_ON_THE_WAY(
            id = "CAR_ON_THE_WAY",
            descriptionId = R.string.taxis99_status_car_on_the_way_description),
    WAITING_FOR_PASSENGER(
            id = "WAITING_FOR_PASSENGER",
            descriptionId = R.string.taxis99_status_waiting_passenger_description),
    CAR_ARRIVED(
            id = "CAR_ARRIVED",
            descriptionId = R.string.taxis99_status_car_arrived_description),
    CANCELED_BY_DRIVER(
            id = "CANCELED_BY_DRIVER",
            descriptionId = R.string.taxis99_status_canceled_by_driver_description),
    CANCELED_BY_PASSENGER(
            id = "CANCELED_BY_PASSENGER",
            descriptionId = R.string.taxis99_status_canceled_by_passenger_description),
    RIDE_ENDED(
            id = "RIDE_ENDED",
            descriptionId = R.string.taxis99_status_ride_ended_description);

    companion object {

        /**
         * Scans every constant for an exact, case-sensitive id match; a null or unrecognised id
         * yields null instead of throwing, e.g. "RIDE_ENDED" gives RIDE_ENDED while "ride_ended"
         * gives null.
         */
        fun fromId(id: String?): RideStatus? {
            return values().firstOrNull { it.id == id }
        }
    }
}
