/*
 * Builds the offline payment view model and its dependencies. A PaymentApi from PaymentApiBuilder
 * is wrapped in an OfflinePaymentRepository, and the first-access and foundation preferences are
 * made from the application.
 */
package kit.merci.offline.payment.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import foundation.merci.external.arch.viewmodel.BaseViewModelFactory
import foundation.merci.external.data.FoundationPreferences
import kit.merci.offline.payment.api.PaymentApiBuilder
import kit.merci.offline.payment.prefs.firstaccess.FirstAccessPreferences
import kit.merci.offline.payment.repository.OfflinePaymentRepository

class OfflineViewModelFactory(
    application: Application
) : BaseViewModelFactory(application) {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A new PaymentApi is built on every create call, before the class check runs, even when
        // that check then throws.
        val paymentApi = PaymentApiBuilder.buildPaymentApi(application)
        return with(modelClass) {
            when {
                // isAssignableFrom also matches supertypes, so a request for ViewModel itself also
                // returns this view model.
                isAssignableFrom(OfflinePaymentViewModel::class.java) -> {
                    OfflinePaymentViewModel(
                        OfflinePaymentRepository(paymentApi),
                        FirstAccessPreferences(application),
                        FoundationPreferences(application)
                    )
                }
                else -> throw IllegalArgumentException("ViewModel Class not found!!.")
            }
        } as T
    }
}
