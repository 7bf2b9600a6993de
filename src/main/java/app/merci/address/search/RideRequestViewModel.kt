/*
 * Drives the ride request screen: on creation it clears RideStore and loads the customer's ride
 * status, then asks for a fare budget once origin and destination are known, and finally hands
 * payment to the checkout flow. Data passes through the RideStore object, while LiveData fields
 * report each step's progress to the view. startCheckout publishes a RideCheckoutCallback whose
 * methods the checkout flow calls: createTransaction requests the ride, and completeTransaction
 * reloads the ride status so the screen picks up the new ride. All subscriptions share one
 * CompositeDisposable that onCleared disposes.
 */
package app.merci.address.search

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.merci.data.repository.AddressSearchRepository
import app.merci.data.repository.RideRepository
import app.merci.map.geo.toLatLng
import app.merci.merchant.taxis99.data.model.Category
import app.merci.merchant.taxis99.data.model.Ride
import app.merci.merchant.taxis99.data.model.Route
import app.merci.merchant.taxis99.ui.ride.RideStore
import checkout.flow.CheckoutContract
import checkout.flow.CheckoutTransaction
import checkout.flow.ValidationStatus
import com.google.android.gms.maps.model.LatLng
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.checkout.CheckoutModule
import foundation.merci.external.checkout.CheckoutParam
import foundation.merci.external.data.model.Customer
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.event.AuthenticateEvent
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.session.SessionManager
import foundation.merci.external.util.exts.toMCILocation
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function

class RideRequestViewModel(
    application: Application,
    private val rideUseCases: RideRepository,
    private val geolocationUseCases: AddressSearchRepository
) : AndroidViewModel(application) {
    private val disposables = CompositeDisposable()

    val budgetState = MutableLiveData<ViewState<Unit>>()
    val routeState = MutableLiveData<ViewState<Route>>()
    val rideStatusState = MutableLiveData<ViewState<Unit>>()
    val paymentState = MutableLiveData<ViewState<Unit>>()
    val checkoutEvent = MutableLiveData<CheckoutContract<Ride>>()
    val checkoutStatus = MutableLiveData<Pair<ValidationStatus, Any?>>()

    /**
     * Reset runs before the fetch so origin, destination, budget or category left from an earlier
     * use of RideStore don't mix with the fresh status, which only overwrites the ride and address
     * fields.
     */
    init {
        RideStore.reset()
        fetchRideStatus()
    }

    /**
     * Also called after checkout completes. SUCCESS is posted only when a ride exists; with no
     * ride the state is left untouched. Missing saved addresses become an empty list.
     */
    private fun fetchRideStatus() {
        rideUseCases.fetchRideStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    RideStore.rideData = it.ride
                    RideStore.addresses = it.lastRides
                    RideStore.userAddresses = it.addresses.orEmpty()
                    it.ride?.also {
                        rideStatusState.postValue(
                            ViewState(ViewState.Status.SUCCESS)
                        )
                    }
                },
                { rideStatusState.postValue(ViewState(ViewState.Status.ERROR, error = it)) }
            ).addTo(disposables)
    }

    private fun requestBudget(origin: LatLng, destination: LatLng) {
        // The device location is sent when known; otherwise the origin stands in as the current
        // position.
        val currentLocation = RideStore.currentLocation?.toLatLng() ?: origin
        budgetState.postValue(ViewState(ViewState.Status.LOADING))
        rideUseCases.requestBudget(origin, destination, currentLocation, 0.0)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { budget ->
                    RideStore.budget = budget
                    // The budget is stored before SUCCESS is posted so observers can read it from
                    // RideStore.
                    budgetState.postValue(ViewState(ViewState.Status.SUCCESS))
                },
                { budgetState.postValue(ViewState(ViewState.Status.ERROR, error = it)) }
            ).addTo(disposables)
    }

    /**
     * Asks for the address of the device's location taken as the pickup and keeps it in RideStore
     * as the origin's address; the view then redraws the trip.
     */
    fun reverseGeocode(location: Location) {
        geolocationUseCases.reverseGeocode(location.latitude, location.longitude)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    RideStore.reverseGeocode = it
                    paymentState.postValue(ViewState(ViewState.Status.SUCCESS))
                },
                { paymentState.postValue(ViewState(ViewState.Status.ERROR, error = it)) }
            ).addTo(disposables)
    }

    fun requestAuthentication() {
        EventDispatcher.dispatchEvent(AuthenticateEvent(getApplication()))
    }

    /**
     * Does nothing until both ends are set; for example, after choosing only an origin no budget
     * state is posted.
     */
    fun requestBudgetForRoute() {
        val origin = RideStore.originLatLng ?: return
        val destination = RideStore.destinationLatLng ?: return
        requestBudget(origin, destination)
    }

    fun selectCategory(category: Category) {
        RideStore.category = category
        // REFRESH lets the view redraw prices from the stored budget without a new request.
        budgetState.postValue(ViewState(ViewState.Status.REFRESH))
    }

    /**
     * Runs only when RideStore.lowerFare is non-null, and a missing budget transaction ID becomes
     * an empty string. Assigning value uses setValue, so this must be called on the main thread.
     */
    fun startCheckout(merchantId: String) {
        RideStore.lowerFare?.let {
            val budget = RideStore.budget?.transactionID.orEmpty()
            val checkoutParams = CheckoutParam(CheckoutModule.TAXIS99, budget, it.toDouble())
            val transaction = CheckoutTransaction(checkoutParams)
            checkoutEvent.value = RideCheckoutCallback(merchantId, transaction)
        }
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Passed to map so each ride returned by the request updates RideStore before it reaches the
     * checkout flow.
     */
    private object RideResultMapper : Function<Ride, Ride> {
        override fun apply(ride: Ride): Ride {
            RideStore.onRideChanged(ride)
            return ride
        }
    }

    /**
     * Inner so it can post to this view model's LiveData and call fetchRideStatus.
     */
    inner class RideCheckoutCallback(
        private val merchantId: String,
        transaction: CheckoutTransaction
    ) : CheckoutContract<Ride>(transaction) {
        /**
         * An account's balance for checkout is its marketplace available limit.
         */
        override fun getAccountBalance(account: MCICustomerAccount) =
            account.marketPlaceAvailableLimit

        override fun onNoAccounts() {
            checkoutStatus.postValue(ValidationStatus.NO_ACCOUNTS to null)
        }

        override fun onNoActiveAccount() {
            checkoutStatus.postValue(ValidationStatus.NO_ACTIVE_ACCOUNT to null)
        }

        // Falls back to an error describing which ride data is missing when no request could be built
        override fun createTransaction(
            customer: Customer,
            token: String,
            account: MCICustomerAccount?
        ): Single<Ride> = rideUseCases.requestRide(
            account?.productId,
            merchantId,
            customer.id,
            customer.cpf,
            SessionManager.session?.customer?.phoneNumber,
            RideStore.currentLocation?.let { it.toMCILocation() },
            token
        )?.map(RideResultMapper) ?: Single.error(
            Exception(
                "Invalid data [99]. " +
                        "Location is null: ${RideStore.currentLocation == null} " +
                        "Phone number is null: ${SessionManager.session?.customer?.phoneNumber == null} " +
                        "Origin is null: ${RideStore.originLatLng == null} " +
                        "Origin street null: ${RideStore.originStreetName == null} " +
                        "Destination is null: ${RideStore.destinationLatLng == null} " +
                        "Budget is null: ${RideStore.budget == null} " +
                        "Category is null: ${RideStore.selectedCategory == null} "
            )
        )

        /**
         * The returned ride is not used directly; the status is fetched again so RideStore and
         * rideStatusState match the server.
         */
        override fun completeTransaction(result: Ride) {
            fetchRideStatus()
        }

        override fun onUnauthorized() {
            checkoutStatus.postValue(ValidationStatus.UNAUTHORIZED to null)
        }

        override fun onValidationSuccess() {
            checkoutStatus.postValue(ValidationStatus.VALIDATION_SUCCESS to null)
        }

        /**
         * An account counts as valid only when its marketplace showDetails flag is true; a null
         * anywhere along balance, limits or marketPlace makes it invalid.
         */
        override fun isAccountValid(account: MCICustomerAccount) =
            account.balance?.limits?.marketPlace?.showDetails ?: false

        /**
         * Every account is passed through unchanged.
         */
        override fun filterAccounts(accounts: List<MCICustomerAccount>) = accounts
    }
}
