/*
 * Hosts the offline payment screen by inflating its layout, and reports the payment module to
 * NotificationDispatcher as PRESENTED when created and DISMISSED when destroyed, so those two
 * notices bracket each activity instance's lifetime.
 */
package kit.merci.offline.payment.ui.main

import android.os.Bundle
import app.di.NotificationDispatcher
import merci.notifications.model.ModuleNotification
import merci.notifications.model.ModuleType
import merci.notifications.model.NotificationStatus
import foundation.merci.external.arch.base.BaseActivity
import kit.merci.offline.payment.R
import kit.merci.offline.payment.viewmodel.OfflineViewModelFactory

class OfflinePaymentActivity : BaseActivity<OfflineViewModelFactory>() {

    /**
     * A getter with no backing field, so each read builds a new factory from the application
     * instead of returning a cached one.
     */
    override val viewModelFactory: OfflineViewModelFactory get() {
        return OfflineViewModelFactory(application)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_payment)
        NotificationDispatcher.onModuleNotification(
                ModuleNotification(
                        status = NotificationStatus.PRESENTED,
                        module = ModuleType.PAYMENT
                )
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        // Sent after super.onDestroy as the counterpart of the PRESENTED notice from onCreate,
        // with the same module type.
        NotificationDispatcher.onModuleNotification(
                ModuleNotification(
                        status = NotificationStatus.DISMISSED,
                        module = ModuleType.PAYMENT
                )
        )
    }

}
