/*
 * Builds CheckoutViewModel with a fresh FoundationPreferences on each create call; any other
 * requested class throws IllegalArgumentException.
 */
package checkout.flow.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import foundation.merci.external.arch.viewmodel.BaseViewModelFactory
import foundation.merci.external.data.FoundationPreferences

class CheckoutViewModelFactory(application: Application)
    : BaseViewModelFactory(application) {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val foundationPreferences = FoundationPreferences(application)
        // True when the requested class is CheckoutViewModel or a supertype of it.
        if (modelClass.isAssignableFrom(CheckoutViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return CheckoutViewModel(application, foundationPreferences) as T
        }
        throw IllegalArgumentException("ViewModel Class not found!!.")
    }
}
