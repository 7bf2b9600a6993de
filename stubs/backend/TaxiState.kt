// The taxi part of the backend stand-in's state: places the map search finds, each customer's
// saved addresses, ride estimates (budgets) and rides. A ride's status advances one step each time
// it is read, until it ends.
package backend

import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin

data class Place(val name: String, val address: String, val latitude: Double, val longitude: Double)

data class SavedAddress(
    val id: String,
    val customerId: String,
    val type: String?,
    var name: String?,
    var place: Place,
    var reference: String?
)

/** A taxi category and its fare: base plus a price per kilometre, in reais. */
data class TaxiCategory(val id: String, val name: String, val base: Double, val perKm: Double, val eta: Int)

data class Budget(val transactionId: String, val customerId: String, val from: Place, val to: Place, val kilometres: Double)

data class Ride(
    val id: String,
    val customerId: String,
    val from: Place,
    val to: Place,
    val categoryId: String,
    val amount: String,
    val phoneNumber: String,
    val createdAt: String,
    var step: Int = 0
) {
    val status: String get() = TaxiState.STATUSES[step]
}

class TaxiState {

    companion object {
        /** The statuses a ride goes through, one per read; the last one ends it. */
        val STATUSES = listOf("WAITING_DRIVERS_ANSWERS", "CAR_ON_THE_WAY", "CAR_ARRIVED", "RIDE_ENDED")

        val CATEGORIES = listOf(
            TaxiCategory("pop99", "99Pop", 4.0, 1.5, 4),
            TaxiCategory("regular-taxi", "99Taxi", 5.5, 2.5, 6),
            TaxiCategory("top99", "99Top", 7.0, 3.2, 8)
        )

        /** Great-circle distance in kilometres. */
        fun kilometres(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
            val r = Math.PI / 180
            val c = sin(lat1 * r) * sin(lat2 * r) + cos(lat1 * r) * cos(lat2 * r) * cos((lng2 - lng1) * r)
            return acos(c.coerceIn(-1.0, 1.0)) * 6371.01
        }

        fun fare(category: TaxiCategory, kilometres: Double): String =
            String.format(java.util.Locale.US, "%.2f", category.base + category.perKm * kilometres)
    }

    val places = ArrayList<Place>()
    val addresses = ArrayList<SavedAddress>()
    val budgets = LinkedHashMap<String, Budget>()
    val rides = ArrayList<Ride>()
    private var sequence = 0

    fun nextId(prefix: String) = "$prefix-${++sequence}"

    /** Places whose name holds the text, ignoring case, nearest to the point first. */
    fun search(text: String, latitude: Double, longitude: Double): List<Place> =
        places.filter { it.name.contains(text.trim(), ignoreCase = true) }
            .sortedBy { kilometres(latitude, longitude, it.latitude, it.longitude) }

    /** A place at the point: a known one when it lies within 50 m, else the bare coordinates. */
    fun placeAt(latitude: Double, longitude: Double, street: String?): Place =
        places.firstOrNull { kilometres(latitude, longitude, it.latitude, it.longitude) < 0.05 }
            ?: Place(street ?: "", street ?: "", latitude, longitude)

    fun estimate(customerId: String, from: Place, to: Place): Budget =
        Budget(nextId("budget"), customerId, from, to, kilometres(from.latitude, from.longitude, to.latitude, to.longitude))
            .also { budgets[it.transactionId] = it }

    /** The ride's current status is what this read answers; the next read sees the next step. */
    fun read(ride: Ride): String {
        val status = ride.status
        if (ride.step < STATUSES.lastIndex) ride.step++
        return status
    }

    /** The customer's ride under way: the latest one not ended. */
    fun currentRide(customerId: String): Ride? =
        rides.lastOrNull { it.customerId == customerId && it.status != STATUSES.last() }

    fun driverPosition(ride: Ride): Pair<Double, Double> {
        // The driver comes from 1 km north of the origin and reaches it when the car arrives.
        val left = (STATUSES.indexOf("CAR_ARRIVED") - ride.step).coerceAtLeast(0)
        return (ride.from.latitude + 0.009 * left / 2) to ride.from.longitude
    }
}
