/*
 * Logs a debug line when created and exposes the Payment module; start opens
 * OfflinePaymentActivity and invokes callback with null at once, not waiting on the activity.
 */
package kit.merci.offline.payment

import androidx.appcompat.app.AppCompatActivity
import foundation.merci.external.exception.ExceptionError
import foundation.merci.external.util.MerciLogger
import kit.merci.offline.payment.ui.main.OfflinePaymentActivity
import kit.merci.sdk.components.MCIModule
import org.jetbrains.anko.startActivity

class OfflinePaymentComponent {

    init {
        MerciLogger.debug { "!!## OfflinePaymentComponent Started ##!!" }
    }

    val module = Payment

    fun start(module: MCIModule, activity: AppCompatActivity, callback: (ExceptionError?) -> Unit) {
        activity.startActivity<OfflinePaymentActivity>()
        callback.invoke(null)
    }

}
