package kit.merci.marketplace.merchant.setup

import kit.merci.marketplace.merchant.MerchantManager

/**
 * Prepares the marketplace module: makes the shared MerchantManager that the navigation reads as
 * MerchantManager.instance to open service merchants.
 */
class MarketPlaceSetup {

    fun setup() {
        MerchantManager.InstanceAccessor().getInstance()
    }
}
