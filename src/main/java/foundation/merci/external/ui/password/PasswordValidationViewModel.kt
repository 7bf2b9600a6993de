/*
 * Validates a password by dispatching a ValidatePasswordEvent and turning the result stream that
 * its callback receives into ViewState posts on passwordState. Success posts SUCCESS; failure is
 * logged and posts ERROR with the throwable. Each subscription is kept in disposables and disposed
 * when the view model is cleared.
 */
package foundation.merci.external.ui.password

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.event.ValidatePasswordEvent
import foundation.merci.external.util.MerciLogger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class PasswordValidationViewModel(application: Application) : AndroidViewModel(application) {

    val passwordState = MutableLiveData<ViewState<Unit>>()

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun resetState() {
        // Posting null clears the last result so it is not shown again; observers must accept a
        // null value.
        passwordState.postValue(null)
    }

    fun validatePassword(pwd: String) {
        EventDispatcher.dispatchEvent(
            ValidatePasswordEvent(getApplication(), pwd) {
                it.subscribe(
                    {
                        passwordState.postValue(ViewState(status = ViewState.Status.SUCCESS))
                    },
                    { throwable ->
                        MerciLogger.debug(throwable = throwable)
                        passwordState.postValue(ViewState(status = ViewState.Status.ERROR, error = throwable))
                    }
                ).addTo(disposables)
            }
        )
    }
}
