/*
 * Holds the live part of a ride, nested as RideData.running: ride and job ids, driver, route, and
 * flags marking sent SMS messages.
 */
package app.merci.merchant.taxis99.data.model

import com.google.gson.annotations.SerializedName

data class RideProgress(
    @SerializedName("ride-id") val rideId: String?,
    @SerializedName("job-id") val jobId: String?,
    val driver: Driver?,
    val route: RideRouteInfo?,
    @SerializedName("sms-started-sent") val smsStartedSent: Boolean?,
    @SerializedName("sms-driver-canceled-sent") val smsDriverCanceledSent: Boolean?
)
