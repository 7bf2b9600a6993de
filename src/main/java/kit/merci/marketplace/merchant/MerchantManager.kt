/*
 * Opens merchant flows from an activity. openMerchantById finds a merchant by id in the cached
 * sync data and passes it to DefaultNavigationHandler. openMerchant starts the ride request
 * service for a ServiceMerchantId. The shared instance is set only by
 * InstanceAccessor.getInstance, so it stays null until that is first called.
 */
package kit.merci.marketplace.merchant

import android.app.Activity
import app.merci.generated.ids.RideRequestContract
import foundation.merci.external.exception.ExceptionError
import foundation.merci.external.exception.ExceptionType
import foundation.merci.external.navigation.BaseNavigation
import foundation.merci.external.sync.FoundationSyncManager
import kit.merci.marketplace.navigation.DefaultNavigationHandler

class MerchantManager private constructor() {

    companion object {
        var instance: MerchantManager? = null
            private set

        // Replaces the shared instance with a new one
        private fun create(): MerchantManager? {
            instance = MerchantManager()
            return instance
        }
    }

    /**
     * Built on first use, so the contract is created only when a ServiceMerchantId is opened.
     */
    private val service: RideRequestContract by lazy {
        RideRequestContract.Builder().build()
    }

    class InstanceAccessor {
        /**
         * Each call replaces the shared instance, so references taken earlier still point at the
         * older manager.
         */
        fun getInstance(): MerchantManager? = create()
    }

    @Throws(ExceptionError::class)
    fun openMerchantById(activity: Activity, merchantId: String) {
        // MERCHANT_NOT_FOUND is thrown both when no merchant matches and when the cache or its
        // merchant list is null.
        val merchant = FoundationSyncManager.cacheData.value?.merchants?.firstOrNull {
            it.id == merchantId
        } ?: throw ExceptionError(ExceptionType.MERCHANT_NOT_FOUND, cause = Exception("Merchant $merchantId not found"))

        DefaultNavigationHandler.handleNavigation(activity,
                BaseNavigation.MerchantNavigation(merchant)
        )
    }

    fun openMerchant(activity: Activity, merchant: MerchantId) {
        // Any other MerchantId kind matches no branch and nothing happens.
        when (merchant) {
            is ServiceMerchantId -> service.startRideRequest(activity, merchant.id)
        }
    }
}
