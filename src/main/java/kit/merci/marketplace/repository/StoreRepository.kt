/*
 * Public entry for nearby-store lookups that delegates to StoreRemoteSource and returns its
 * distance-sorted, formatted list as is.
 */
package kit.merci.marketplace.repository

import android.content.Context
import android.location.Location
import io.reactivex.Single
import kit.merci.marketplace.data.model.MCIMerchantStore
import kit.merci.marketplace.remote.StoreRemoteSource

class StoreRepository private constructor(
    private val storeRemoteSource: StoreRemoteSource
) {

    /**
     * Get Stores near by location
     */
    fun getNearbyStores(merchantId: String, location: Location?): Single<List<MCIMerchantStore>> {
        return storeRemoteSource.getNearbyStores(merchantId, location)
    }

    companion object StoreRepositoryFactory {
        /**
         * The constructor is private, so this is the only way to build one; each call creates a
         * new StoreRemoteSource from the Context.
         */
        fun create(context: Context): StoreRepository {
            val buildRemoteSource =
                StoreRemoteSource.create(context)
            return StoreRepository(buildRemoteSource)
        }
    }
}
