/*
 * Loads the profession list and publishes its loading, success and error states through LiveData,
 * while the user's chosen profession is kept in a plain field. Subscriptions are collected in one
 * composite and disposed when the view model is cleared.
 */
package app.lookup.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import app.lookup.ProfessionService

import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.util.MerciLogger

import kit.merci.common.services.data.model.MCIProfession

/**
 * Handles application-based states and lifecylce of related resources.
 */
class ProfessionViewModel(application: Application, private val professionService: ProfessionService) :
    AndroidViewModel(application) {

    private val professionsState = MutableLiveData<ViewState<List<MCIProfession>?>>()

    /**
     * Not observable; it holds only what setSelectedProfession last stored, which may be null.
     */
    private var selectedProfession: MCIProfession? = null

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    fun getSelectedProfession(): MCIProfession? = selectedProfession

    fun getProfessionsState(): MutableLiveData<ViewState<List<MCIProfession>?>> = professionsState

    fun requestProfessions() {
        professionsState.postValue(ViewState(ViewState.Status.LOADING))

        // Results are observed on the Android main thread and then posted to the LiveData; errors
        // are logged at debug level before the ERROR state is posted.
        val disposable = professionService.loadProfessions()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        { professions ->
                            getProfessionsState().postValue(ViewState(ViewState.Status.SUCCESS, professions))
                        },
                        { throwable ->
                            MerciLogger.debug(throwable = throwable)
                            getProfessionsState().postValue(ViewState(ViewState.Status.ERROR, error = throwable))
                        }
                )
        disposables.add(disposable)
    }

    fun setSelectedProfession(profession: MCIProfession?) {
        selectedProfession = profession
    }

    /**
     * @see [androidx.lifecycle.ViewModel.onCleared]
     */
    override fun onCleared() {
        // Clearing the composite disposes any pending load, so no state is posted after the view
        // model is gone.
        disposables.clear()
        super.onCleared()
    }
}
