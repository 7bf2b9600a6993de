/*
 * Sets a new password for the reset request named by requestCode. It posts a PasswordChangeResult
 * or the failure Throwable to passwordStatus.
 */
package app.auth.viewmodel

import androidx.lifecycle.ViewModel
import app.auth.AuthService
import foundation.merci.external.arch.viewmodel.SingleLiveEvent
import foundation.merci.external.util.exts.io
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class PasswordViewModel(private val customerUseCase: AuthService) : ViewModel() {

    /**
     * Must be set before resetPassword is called. While it is null, resetPassword returns without
     * posting anything.
     */
    var requestCode: String? = null
    private val disposables = CompositeDisposable()
    val passwordStatus = SingleLiveEvent<Any>()

    /**
     * True only when both are non-blank and exactly six characters long.
     */
    fun isPasswordPairValid(pwd0: String, pwd1: String): Boolean {
        return !pwd0.isBlank() && pwd0.length == 6 && !pwd1.isBlank() && pwd1.length == 6
    }

    fun resetPassword(pwd0: String, pwd1: String) {
        // Repeated calls are ignored while PROCESSING is the current status.
        if (passwordStatus.value == PasswordChangeResult.PROCESSING) return
        if (requestCode == null) return

        // Length is checked before the match, so "12345" with "54321" gives FAILED_TOO_SHORT.
        if (pwd0.length < 6) {
            passwordStatus.postValue(PasswordChangeResult.FAILED_TOO_SHORT)
            return
        }

        if (pwd0 != pwd1) {
            passwordStatus.postValue(PasswordChangeResult.FAILED_DONT_MATCHES)
            return
        }

        passwordStatus.postValue(PasswordChangeResult.PROCESSING)

        customerUseCase.resetPassword(requestCode!!, pwd0)
            .io()
            .subscribe({
                passwordStatus.postValue(PasswordChangeResult.SUCCESS)
            }, {
                passwordStatus.postValue(it)
            })
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
