/*
 * Loads the transaction history once, when the view model is created. The result is exposed
 * through historyState as LOADING, followed by SUCCESS with the list or ERROR with the throwable.
 */
package app.merci.address.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.merci.merchant.taxis99.data.model.Transaction
import app.merci.data.repository.RideRepository
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.arch.viewmodel.ViewState.Status.ERROR
import foundation.merci.external.arch.viewmodel.ViewState.Status.LOADING
import foundation.merci.external.arch.viewmodel.ViewState.Status.SUCCESS

class TransactionHistoryViewModel(private val rideUseCases: RideRepository) : ViewModel() {

  val historyState = MutableLiveData<ViewState<List<Transaction>>>()

  private val disposables = io.reactivex.disposables.CompositeDisposable()

  init {
    loadHistory()
  }

  private fun loadHistory() {
    historyState.postValue(ViewState(LOADING))
    // The request is added to disposables so that onCleared cancels it if it is still pending. No
    // public method reloads the history, so a load happens only at construction.
    disposables.add(rideUseCases.fetchHistory()
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe({ list ->
          historyState.postValue(ViewState(SUCCESS, list))
        }) { throwable ->
          historyState.postValue(ViewState(ERROR, error = throwable))
        })
  }

  fun validateReceipt(transaction: Transaction) {
    // Neither outcome is handled yet.
    if (transaction.receipt.isNullOrBlank()) {
    } else {
    }
  }

  override fun onCleared() {
    disposables.clear()
    super.onCleared()
  }
}
