/*
 * Prepares the marketplace when it is constructed and opens it for a requested module. The init
 * block logs and runs MarketPlaceSetup, so setup has run before start can be called. start opens
 * the home screen for MarketPay, or a merchant by id for Merchant. Any other module opens nothing
 * and never calls the callback.
 */
package kit.merci.marketplace

import androidx.appcompat.app.AppCompatActivity
import foundation.merci.external.exception.ExceptionError
import foundation.merci.external.util.MerciLogger
import kit.merci.marketplace.merchant.MerchantManager
import kit.merci.marketplace.merchant.setup.MarketPlaceSetup
import kit.merci.marketplace.screens.home.MarketPlaceHomeActivity
import kit.merci.sdk.components.MCIModule
import org.jetbrains.anko.startActivity

class MarketPlaceComponent {

    val module: MarketPay = MarketPay

    init {
        MerciLogger.debug { "!!## MarketPlaceComponent Started ##!!" }
        MarketPlaceSetup().setup()
    }

    fun start(module: MCIModule, activity: AppCompatActivity, callback: ((ExceptionError?) -> Unit)) {
        if (module is MarketPay) {
            activity.startActivity<MarketPlaceHomeActivity>()
            callback.invoke(null)
        } else if (module is Merchant) {
            try {
                // If instance is null, nothing opens but callback still receives null.
                MerchantManager.instance?.openMerchantById(activity, module.id)
                callback.invoke(null)
            } catch (error: ExceptionError) {
                callback.invoke(error)
            }
        }
    }
}
