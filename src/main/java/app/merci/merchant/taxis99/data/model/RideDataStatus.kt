/*
 * Pairs each ride status string from the wire with a string resource used to describe it.
 */
package app.merci.merchant.taxis99.data.model

import app.merci.core.res.StringRes

enum class RideDataStatus(val id: String, val descriptionId: Int) {
    FINDING("finding", StringRes.statusFinding),
    /**
     * Shares the canceled description with a passenger cancellation, so both ids show the same
     * text.
     */
    NO_DRIVERS_AVAILABLE("no-drivers-available", StringRes.statusCanceled),
    CANCELED_BY_PASSENGER("canceled-by-passenger", StringRes.statusCanceled),
    CANCELED_BY_DRIVER("canceled-by-driver", StringRes.statusCanceledByDriver),
    ON_THE_WAY("on-the-way", StringRes.statusOnTheWay),
    ARRIVED("arrived", StringRes.statusArrived),
    IN_PROGRESS("in-progress", StringRes.statusInProgress),
    FINISHED("finished", StringRes.statusFinished);

    companion object {
        /**
         * Exact match on id; null or unknown status strings return null.
         */
        fun fromId(id: String?) = values().find { it.id == id }
    }
}
