/*
 * Builds DigitalAccountViewModel with a WalletAccounts created from the application on every
 * create call, before the class check. The check passes for that class or any supertype of it,
 * such as ViewModel; any other class throws IllegalArgumentException.
 */
package app.ui.mapping.account

import android.app.Application
import androidx.lifecycle.ViewModel
import wallet.account.WalletAccounts
import foundation.merci.external.arch.viewmodel.BaseViewModelFactory

@Suppress("UNCHECKED_CAST")
class DigitalAccountViewModelFactory(application: Application) :
    BaseViewModelFactory(application) {

    override fun <T : ViewModel> create(vmClass: Class<T>): T {
        val walletService = WalletAccounts.create(application)
        if (vmClass.isAssignableFrom(DigitalAccountViewModel::class.java)) {
            return DigitalAccountViewModel(walletService) as T
        }
        throw IllegalArgumentException("ViewModel Class not found!!.")
    }
}
