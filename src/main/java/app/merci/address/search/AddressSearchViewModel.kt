/*
 * Backs the address search screen: it turns typed text into address suggestions near the ride's
 * origin, records the chosen suggestion as the ride's origin or destination, and loads or saves
 * the customer's stored addresses. Results and progress go out through LiveData holding ViewState
 * values, while the choices themselves go into the shared RideStore object, where other screens
 * read them. addressType must be set before onAddressSelected runs. Searches need
 * RideStore.originLatLng and do nothing without it. Every Rx subscription is disposed in
 * onCleared.
 */
package app.merci.address.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.merci.data.repository.AddressRepository
import app.merci.data.repository.AddressSearchRepository
import app.merci.merchant.taxis99.data.model.AddressPointType
import app.merci.merchant.taxis99.data.model.AddressSearchItem
import app.merci.merchant.taxis99.data.model.UserAddress
import app.merci.merchant.taxis99.ui.ride.RideStore
import foundation.merci.external.arch.viewmodel.ViewState
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class AddressSearchViewModel(
    private val geolocationUseCases: AddressSearchRepository,
    private val addressUseCases: AddressRepository
) : ViewModel() {
    /**
     * Holds the one-shot fetch, search and save subscriptions so onCleared can cancel them
     * together; the debounced search chain is kept apart in searchDisposable.
     */
    private val disposables = CompositeDisposable()
    private var fetchDisposable: Disposable? = null
    /**
     * Created by onSearchInputChanged and replaced whenever the previous chain has been disposed;
     * being lateinit, it throws if read before the first call.
     */
    private lateinit var searchSubject: PublishSubject<String>
    private var searchDisposable: Disposable? = null
    /**
     * The screen must set this before any selection, because onAddressSelected reads it and an
     * unset lateinit property throws.
     */
    lateinit var addressType: AddressPointType

    val addressSelected = MutableLiveData<Boolean>()
    val searchResults = MutableLiveData<ViewState<List<AddressSearchItem>>>()
    val addressesReady = MutableLiveData<Boolean>()
    val saveState = MutableLiveData<ViewState<Unit>>()

    /**
     * Only ORIGIN and DESTINATION write to RideStore; any other type leaves the store unchanged
     * and posts nothing.
     */
    fun onAddressSelected(item: AddressSearchItem) {
        when (addressType) {
            AddressPointType.ORIGIN -> RideStore.originItem = item
            AddressPointType.DESTINATION -> RideStore.destinationItem = item
            else -> Unit
        }
    }

    /**
     * Both branches post true, so the screen moves on even when loading fails; in that case
     * RideStore.userAddresses keeps whatever it held before.
     */
    fun fetchCustomerAddresses() {
        addressUseCases.fetchAddresses()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { addresses ->
                    RideStore.userAddresses = addresses
                    addressesReady.postValue(true)
                },
                {
                    addressesReady.postValue(true)
                }
            ).addTo(disposables)
    }

    /**
     * One-shot search without debouncing; when RideStore.originLatLng is null it does nothing, not
     * even a LOADING state.
     */
    fun searchAddress(input: String) {
        RideStore.originLatLng?.also { origin ->
            searchResults.postValue(ViewState(ViewState.Status.LOADING))
            // Suggestions are ranked around the origin's coordinates; postValue is needed because
            // the callbacks run on an io thread.
            geolocationUseCases.searchAddresses(input, origin.latitude, origin.longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    {
                        searchResults.postValue(ViewState(ViewState.Status.SUCCESS, data = it))
                    },
                    {
                        searchResults.postValue(
                            ViewState(
                                ViewState.Status.ERROR,
                                error = it
                            )
                        )
                    }
                )
                .addTo(disposables)
        }
    }

    fun saveAddress(searchItem: AddressSearchItem, name: String, reference: String?) {
        saveState.postValue(ViewState(ViewState.Status.LOADING))
        // Only an already stored address keeps its id, so it gets updated instead of created
        val existingAddressId =
            RideStore.selectedUserAddress?.takeUnless { it.isNewAddress() }?.id
        // The address text prefers formattedAddress, then address, then an empty string; a blank
        // name such as "  " falls back to searchItem.name, and the type comes from
        // RideStore.addressType set by selectAddressType.
        addressUseCases.saveAddress(
            customerAddressId = existingAddressId,
            latLng = searchItem.coordinates.toLatLng(),
            fullAddress = searchItem.formattedAddress ?: searchItem.address ?: "",
            name = name.takeUnless { it.isBlank() } ?: searchItem.name,
            reference = reference,
            type = RideStore.addressType
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                saveState.postValue(ViewState(ViewState.Status.SUCCESS))
            }, {
                saveState.postValue(ViewState(ViewState.Status.ERROR, error = it))
            }).addTo(disposables)
    }

    /**
     * Builds the debounced chain on first use and afterwards only feeds it; the origin is captured
     * when the chain is built, so a later origin change is not used until the chain is rebuilt.
     * Without an origin the input is dropped.
     */
    fun onSearchInputChanged(input: String) {
        RideStore.originLatLng?.let { origin ->
            if (searchDisposable == null || searchDisposable?.isDisposed == true) {
                searchSubject = PublishSubject.create()

                // Debounced search that only delivers the result of the latest query
                searchDisposable = searchSubject
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .distinctUntilChanged()
                    .switchMapSingle<List<AddressSearchItem>> {
                        // An empty query yields an empty list without a request or a LOADING
                        // state, so clearing the field shows SUCCESS with no items.
                        if (it.isNotEmpty()) {
                            searchResults.postValue(
                                ViewState(ViewState.Status.LOADING)
                            )
                            geolocationUseCases.searchAddresses(
                                it,
                                origin.latitude,
                                origin.longitude
                            )
                        } else {
                            Single.fromCallable { emptyList<AddressSearchItem>() }
                        }
                            .observeOn(AndroidSchedulers.mainThread())
                    }
                    .subscribe(
                        {
                            searchResults.postValue(ViewState(ViewState.Status.SUCCESS, data = it))
                        },
                        {
                            // An error ends the chain and leaves searchDisposable disposed, so the
                            // next input rebuilds the subject and subscription through the
                            // isDisposed check.
                            searchResults.postValue(
                                ViewState(
                                    ViewState.Status.ERROR,
                                    error = it
                                )
                            )
                        }
                    )
                // The first input is pushed only after subscribing, since a PublishSubject drops
                // items sent before anyone subscribes.
                searchSubject.onNext(input)
            } else {
                searchSubject.onNext(input)
            }
        }
    }

    /**
     * Stores the tapped address's category, which saveAddress later uses as the saved type, and
     * tells the screen a choice was made.
     */
    fun selectAddressType(userAddress: UserAddress) {
        RideStore.addressType = userAddress.typeEnum()
        addressSelected.postValue(true)
    }

    /**
     * A saved address goes straight to onAddressSelected when it converts to a search item, and a
     * null conversion is ignored; any other address only picks the type.
     */
    fun onUserAddressClicked(userAddress: UserAddress) {
        if (userAddress.isSavedAddress()) {
            userAddress.toNearbySearchItem()?.also(::onAddressSelected)
        } else {
            selectAddressType(userAddress)
        }
    }

    /**
     * searchDisposable is not in disposables, so it has to be disposed here on its own.
     */
    override fun onCleared() {
        disposables.dispose()
        fetchDisposable?.dispose()
        searchDisposable?.dispose()
        super.onCleared()
    }
}
