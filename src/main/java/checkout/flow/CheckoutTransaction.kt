/*
 * Serializable description of one checkout: its CheckoutParam, an optional merchant used in
 * notifications, and flags such as automatic processing read by CheckoutViewModel.
 */
package checkout.flow

import foundation.merci.external.checkout.CheckoutParam
import foundation.merci.external.data.model.MCIMerchant
import java.io.Serializable

data class CheckoutTransaction(
    val param: CheckoutParam,
    val merchant: MCIMerchant? = null,
    val shouldAskForPassword: Boolean = true,
    val processTransactionAutomaticallyIfPossible: Boolean = false,
    val loadAccountsFromAPI: Boolean = true
) : Serializable
