/*
 * Booked ride identified only by its id, usable as a Transaction.
 */
package app.merci.merchant.taxis99.data.model

import com.google.gson.annotations.SerializedName
import foundation.merci.external.data.model.Transaction

data class Ride(
    @SerializedName("ride-id") val rideId: String
) : Transaction
