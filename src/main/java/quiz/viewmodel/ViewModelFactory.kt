package quiz.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import foundation.merci.external.arch.viewmodel.BaseViewModelFactory
import wallet.account.WalletAccounts

/**
 * Builds the account creation's QuizViewModel over the customer's wallet.
 */
class ViewModelFactory(application: Application) : BaseViewModelFactory(application) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(QuizViewModel::class.java) ->
                QuizViewModel(application, WalletAccounts.create(application))
            else -> throw IllegalArgumentException("ViewModel Class not found!!.")
        } as T
    }
}
