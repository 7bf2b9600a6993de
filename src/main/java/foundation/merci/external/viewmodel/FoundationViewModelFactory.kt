/*
 * Builds this module's ViewModels with no constructor arguments. Only NavigationViewModel is
 * supported, and any other class throws IllegalArgumentException.
 */
package foundation.merci.external.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import foundation.merci.external.arch.viewmodel.BaseViewModelFactory

class FoundationViewModelFactory(application: Application) : BaseViewModelFactory(application) {

    override fun <T : ViewModel> create(vmClass: Class<T>): T {
        return when {
            // Matches NavigationViewModel or any of its supertypes.
            vmClass.isAssignableFrom(NavigationViewModel::class.java) -> NavigationViewModel() as T

            else -> throw IllegalArgumentException("ViewModel Class not found!!.")
        }
    }

}
