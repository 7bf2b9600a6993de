/*
 * Builds the auth ViewModels by matching the requested class in order, first match wins. Each one
 * gets the AuthService made from the application, except PasswordValidationViewModel, which takes
 * the application itself. Any other class throws IllegalArgumentException.
 */
package app.auth.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import app.auth.AuthService
import foundation.merci.external.arch.viewmodel.BaseViewModelFactory
import foundation.merci.external.ui.password.PasswordValidationViewModel

class AccountViewModelFactory(application: Application) : BaseViewModelFactory(application) {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        val authService = AuthService.create(application)

        val result = when {
            modelClass.isAssignableFrom(CustomerAuthViewModel::class.java) ->
                CustomerAuthViewModel(authService)

            modelClass.isAssignableFrom(AccountViewModel::class.java) ->
                AccountViewModel(authService)

            modelClass.isAssignableFrom(PasswordViewModel::class.java) ->
                PasswordViewModel(authService)

            modelClass.isAssignableFrom(OperationStatusViewModel::class.java) ->
                OperationStatusViewModel(authService)

            modelClass.isAssignableFrom(PasswordValidationViewModel::class.java) ->
                PasswordValidationViewModel(application)

            else -> throw IllegalArgumentException("ViewModel Class not found!!.")
        }

        // The cast holds because each branch builds a class that modelClass is assignable from.
        return result as T
    }
}
