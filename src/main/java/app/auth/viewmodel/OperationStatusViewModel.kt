/*
 * Runs a remote logout and reports it on statusEvent as PROCESSING, then SUCCESS or ERROR,
 * depending on how the AuthService call ends.
 */
package app.auth.viewmodel

import androidx.lifecycle.ViewModel
import app.auth.AuthService
import foundation.merci.external.arch.viewmodel.SingleLiveEvent
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.io

class OperationStatusViewModel(private val customerUseCase: AuthService) : ViewModel() {

    val statusEvent = SingleLiveEvent<ViewState<Boolean>>()

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Each call posts PROCESSING and issues a new request, whatever state was posted before.
     */
    fun execute() {
        statusEvent.postValue(ViewState(ViewState.Status.PROCESSING))

        val disposable = customerUseCase.logoutRemote()
            .io()
            .subscribe({
                statusEvent.postValue(ViewState(ViewState.Status.SUCCESS))
            }, {
                MerciLogger.debug(t = it)
                statusEvent.postValue(ViewState(ViewState.Status.ERROR))
            })
        disposables.add(disposable)
    }

    override fun onCleared() {
        // Disposes an unfinished logout request, so no status is posted after the ViewModel is
        // cleared.
        disposables.clear()
        super.onCleared()
    }

}
