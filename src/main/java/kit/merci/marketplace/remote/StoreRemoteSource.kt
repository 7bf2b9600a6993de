/*
 * Fetches a merchant's participating stores and, when a device location is known, returns them
 * nearest first, with each store's distance fields written in place. The request sends the
 * location's latitude and longitude, or nulls, and the response list goes through DistanceSorter
 * inside map, so sorting runs when the Single emits. Instances come only from the companion
 * create, which builds the API through MobileServicesBuilder.
 */
package kit.merci.marketplace.remote

import android.content.Context
import android.location.Location
import java.text.DecimalFormat
import kit.merci.marketplace.data.model.MCIMerchantStore
import kit.merci.marketplace.api.MarketplaceApi
import kit.merci.marketplace.api.MobileServicesBuilder
import kotlin.math.roundToInt
import io.reactivex.Single
import io.reactivex.functions.Function

internal class StoreRemoteSource private constructor(
    private val servicesApi: MarketplaceApi
) {
    /**
     * A null location sends null coordinates and returns the server's order untouched, with no
     * distances filled in.
     */
    fun getNearbyStores(merchantId: String, location: Location?): Single<List<MCIMerchantStore>> {

        return servicesApi.getParticipatingStores(
            merchantId,
            location?.latitude,
            location?.longitude
        ).map(DistanceSorter(location))
    }

    // Orders the stores by distance to the given location and fills in each store's distance fields
    private class DistanceSorter(private val location: Location?) : Function<List<MCIMerchantStore>, List<MCIMerchantStore>> {
        /**
         * Stores with a location are sorted nearest first and get distanceInMeters and
         * formattedDistance filled in as a side effect of comparing. A list of one store is
         * compared with itself, so its fields are filled in too.
         */
        override fun apply(stores: List<MCIMerchantStore>): List<MCIMerchantStore> {
            // The #.## pattern keeps up to two fractional digits and drops trailing zeros; its
            // decimal separator follows the default locale, hence the comma replacement below.
            val decimalFormat =
                DecimalFormat("#.##")
            return if (location != null) {
                val comparator = Comparator<MCIMerchantStore> { store, otherStore ->
                    var distance1 = Float.MAX_VALUE
                    // Stores without a location stay at Float.MAX_VALUE, so they sort after every
                    // located store and, because sortedWith is stable, keep their original
                    // relative order.
                    var distance2 = Float.MAX_VALUE
                    if (store.location != null) {
                        val merchantStoreLocation = Location("merchantStores") .apply {
                            latitude = store.location.latitude
                            longitude = store.location.longitude
                        }
                        // distanceTo returns meters; apply saves that raw value on the store
                        // before the division, so distance1 is in kilometers, e.g. 2345.6 m is
                        // stored as is and compared as 2.3456. The fields are rewritten on every
                        // comparison the store takes part in.
                        distance1 = location.distanceTo(merchantStoreLocation).apply {
                            store.distanceInMeters =this
                        } / 1000.0f
                        // Above 100 km the value is rounded to a whole number, e.g. 152.7 becomes
                        // "153 Km"; up to 100 it keeps two decimals, e.g. 2.3456 becomes "2.35
                        // Km".
                        if (distance1 > 100) {
                            store.formattedDistance = "${distance1.roundToInt()} Km"
                        } else {
                            store.formattedDistance =
                                "${decimalFormat
                                    .format(distance1)
                                    .replace(",", ".")} Km"
                        }
                    }
                    // The same computation runs for the second store, so every store that enters
                    // any comparison gets its fields set.
                    if (otherStore.location != null) {
                        val otherStoreLocation =
                            Location("merchantStores").apply {
                                latitude = otherStore.location.latitude
                                longitude = otherStore.location.longitude
                            }
                        distance2 = location.distanceTo(otherStoreLocation).apply {
                            otherStore.distanceInMeters = this
                        } / 1000.0f
                        if (distance2 > 100) {
                            otherStore.formattedDistance = "${distance2.roundToInt()} Km"
                        } else {
                            otherStore.formattedDistance =
                                "${decimalFormat
                                    .format(distance2)
                                    .replace(",", ".")} Km"

                        }
                    }
                    // Ascending kilometers put the nearest store first.
                    distance1.compareTo(distance2)
                }
                // sortedWith never calls the comparator for fewer than two elements, so a lone
                // store is compared with itself only for the side effect and the result is
                // discarded; an empty list fills nothing.
                if (stores.size == 1) comparator.compare(stores[0], stores[0])
                stores.sortedWith(comparator)

            } else stores

        }
    }

    /**
     * The constructor is private, so this is the only way to get an instance, wired to the API
     * built for the given Context.
     */
    companion object StoreRemoteSourceFactory {
        fun create(context: Context): StoreRemoteSource {
            val servicesApi = MobileServicesBuilder.createServicesApi(context)
            return StoreRemoteSource(servicesApi)
        }
    }
}
