/*
 * Supplies DigitalAccountViewModel to the ViewModel framework, passing it a new WalletAccounts
 * built from the application together with the product given to this factory.
 */
package app.merci.digitalaccount.activation.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import wallet.account.WalletAccounts
import foundation.merci.external.arch.viewmodel.BaseViewModelFactory
import foundation.merci.external.data.model.MCIIssuerProduct

class DigitalAccountViewModelFactory(
        application: Application,
        private val product: MCIIssuerProduct? = null
) : BaseViewModelFactory(application) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(vmClass: Class<T>): T {
        // A new service instance is created on every create call.
        val walletService = WalletAccounts.create(application)
        // isAssignableFrom also accepts a supertype such as ViewModel itself, and any other class
        // throws. A null product throws only when the ViewModel is created, not when the factory
        // is.
        return if(vmClass.isAssignableFrom(DigitalAccountViewModel::class.java)) {
            DigitalAccountViewModel(
                    walletService = walletService,
                    product = product ?: throw IllegalArgumentException("Panic: missing product")
            ) as T
        } else {
            throw IllegalArgumentException("ViewModel Class not found!!.")
        }
    }
}
