package checkout.flow

import foundation.merci.external.data.model.Customer
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.data.model.Transaction
import io.reactivex.Single

abstract class CheckoutContract<out T : Transaction>(val transaction: CheckoutTransaction ) {

    /**
     * Receives the active accounts whose type is one of the checkout's account types.
     * Return only the ones that should be used for this checkout.
     */
    abstract fun filterAccounts(accounts: List<MCICustomerAccount>) : List<MCICustomerAccount>

    /**
     * Must return the current balance of the given account.
     */
    abstract fun getAccountBalance(account: MCICustomerAccount) : Double

    /**
     * Tells whether the given account can be used for this checkout.
     */
    abstract fun isAccountValid(account: MCICustomerAccount) : Boolean

    /**
     * Called when validation succeeded, right before the checkout screen is started.
     */
    abstract fun onValidationSuccess()

    /**
     * This is called if user is not logged in (not logged into a customer session).
     */
    abstract fun onUnauthorized()

    /**
     * Called if accounts of the checkout's types exist but filterAccounts kept none of the active
     * ones (e.g. the only account is not active yet).
     */
    abstract fun onNoActiveAccount()

    /**
     * This is called if no accounts of the checkout's types exist, active or not.
     */
    abstract fun onNoAccounts()

    /**
     * This function is called when the transaction is completed.
     */
    abstract fun completeTransaction(transaction: @UnsafeVariance T)

    /**
     * Creates the transaction for the given customer, account password and selected account.
     */
    abstract fun createTransaction(customer: Customer, password: String, account: MCICustomerAccount?) : Single<out @UnsafeVariance T>

}
