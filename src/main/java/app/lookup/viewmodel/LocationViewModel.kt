/*
 * Runs a ZIP code lookup and publishes its loading, success and error states on two separate
 * events that always get the same content. On success it also matches the returned federal state
 * name against the resource array of states and publishes any match as the selected state. All
 * subscriptions go into one composite that is cleared in onCleared, so their callbacks stop once
 * the view model is cleared.
 */
package app.lookup.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import app.lookup.LocationService
import app.lookup.R

import foundation.merci.external.arch.viewmodel.SingleLiveEvent
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.io

import java.text.SimpleDateFormat
import java.util.Locale

import kit.merci.common.services.data.model.MCIFederalState
import kit.merci.common.services.data.model.MCIZipCodeAddress

/**
 * Handles application-based states and lifecylce of related resources.
 */
class LocationViewModel(application: Application, private val locationService: LocationService) :
    AndroidViewModel(application) {

    private val inputDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())

    /**
     * Holds the address lookup states; clearAddress posts null here rather than a ViewState, so
     * observers must accept null.
     */
    private val addressState = SingleLiveEvent<ViewState<MCIZipCodeAddress?>>()

    // The same lookup states for the ZIP code step, so the address step still gets its own event.
    val zipcodeState = SingleLiveEvent<ViewState<MCIZipCodeAddress?>>()

    private var selectedFederalState = SingleLiveEvent<MCIFederalState>()

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Returns the first state, in resource array order, whose name ends with the given text,
     * ignoring case; a null input or no match gives null. For example, "sul" matches a name ending
     * in "Sul".
     */
    private fun findFederalStateByName(id: String?): MCIFederalState? {
        return id?.let {
            getFederalStates().asSequence()
                    .filter { it.name.endsWith(id, ignoreCase = true) }
                    .toList()
                    .firstOrNull()
        }
    }

    fun getSelectedFederalState() = selectedFederalState

    fun getFederalStates() = getApplication<Application>().resources.getStringArray(R.array.mci_federal_states)
            .map { MCIFederalState(it) }
            .asSequence()
            .toList()

    fun getAddressState(): SingleLiveEvent<ViewState<MCIZipCodeAddress?>> = addressState

    /**
     * Both events get LOADING first, so observers can show progress before the lookup finishes.
     */
    fun requestAddress(zipcode: String) {
        addressState.postValue(ViewState(ViewState.Status.LOADING))
        zipcodeState.postValue(ViewState(ViewState.Status.LOADING))

        val disposable = locationService.lookupAddress(zipcode)
                .io()
                .subscribe(
                        { address ->
                            findFederalStateByName(address.federalState)?.let { federalState ->
                                getSelectedFederalState().postValue(federalState)
                            }
                            // The selected state is posted before SUCCESS, and only when a match
                            // exists; otherwise the previous selection is kept.
                            getAddressState().postValue(ViewState(ViewState.Status.SUCCESS, address))
                            zipcodeState.postValue(ViewState(ViewState.Status.SUCCESS, address))
                        },
                        { throwable ->
                            getAddressState().postValue(ViewState(ViewState.Status.ERROR, error = throwable))
                            zipcodeState.postValue(ViewState(ViewState.Status.ERROR, error = throwable))
                            MerciLogger.debug(throwable = throwable)
                        }
                )
        disposables.add(disposable)
    }

    fun clearAddress() {
        addressState.postValue(null)
    }

    fun selectFederalState(item: MCIFederalState?) {
        // The item is looked up again by name in the array, so an item whose name matches none of
        // them posts null.
        selectedFederalState.postValue(findFederalStateByName(item?.name))
    }

    /**
     * @see [androidx.lifecycle.ViewModel.onCleared]
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
