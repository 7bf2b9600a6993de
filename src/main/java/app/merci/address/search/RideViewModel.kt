/*
 * Polls the current ride and relays ride push messages to the screen. Each push from
 * RideStore.pushDataSubject is posted to pushLiveData and restarts the poll. Each poll result is
 * saved into RideStore.rideData and posted to rideLiveData. Polling needs a running ride id in
 * RideStore and ends for good at stopPolling, and cancelRide reports its progress through
 * cancelState.
 */
package app.merci.address.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.merci.merchant.taxis99.data.model.RideData
import app.merci.merchant.taxis99.data.model.RidePushData
import app.merci.merchant.taxis99.ui.ride.RideStore
import app.merci.data.repository.RideRepository
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.arch.viewmodel.ViewState.Status.ERROR
import foundation.merci.external.arch.viewmodel.ViewState.Status.LOADING
import foundation.merci.external.arch.viewmodel.ViewState.Status.SUCCESS
import java.util.concurrent.TimeUnit

class RideViewModel(private val rideUseCases: RideRepository) : ViewModel() {

  private val pushState = MutableLiveData<RidePushData>()
  private val rideState = MutableLiveData<ViewState<RideData>>()
  val cancelState = MutableLiveData<ViewState<Unit>>()

  /**
   * Holds only the pending poll, kept out of disposables so a new poll can drop it without
   * touching the push and cancel subscriptions.
   */
  private var rideDisposable: io.reactivex.disposables.Disposable? = null
  private val disposables = io.reactivex.disposables.CompositeDisposable()

  val pushLiveData: MutableLiveData<RidePushData> get() = pushState
  val rideLiveData: MutableLiveData<ViewState<RideData>> get() = rideState

  /**
   * This is null before the first push, and because postValue applies values later on the main
   * thread, it can lag a push that has just arrived.
   */
  val pushData: RidePushData? get() = pushState.value

  private var active = true

  init {
    disposables.add(RideStore.pushDataSubject.subscribe { pushData ->
      pushLiveData.postValue(pushData)
      subscribeToRide()
    })

    subscribeToRide()
  }

  // Requests the running ride again after every response until polling is stopped.
  private fun subscribeToRide() {
    if (!active) {
      return
    }
    // Disposing first keeps at most one poll in flight when a push and a response restart the loop
    // at about the same time.
    rideDisposable?.dispose()
    // With no running ride id this becomes null, and polling pauses until a later push restarts
    // it.
    rideDisposable = RideStore.rideData
        ?.running
        ?.rideId
        ?.let { rideId ->
          rideUseCases.fetchCurrentRide(rideId)
              .delaySubscription(5, TimeUnit.SECONDS)
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(
                  { rideData ->
                    RideStore.rideData = rideData
                    // The ride is saved before the next cycle because that cycle reads its id from
                    // RideStore. Each request starts 5 s after subscribing, so one cycle takes
                    // about 5 s plus the response time.
                    rideLiveData.postValue(ViewState(SUCCESS, rideData))
                    subscribeToRide()
                  },
                  {
                    // Failures post nothing and retry after the same delay.
                    subscribeToRide()
                  }
              )
        }
  }

  /**
   * Pushes still reach pushLiveData after this call, but subscribeToRide returns early, so polling
   * cannot restart on this instance.
   */
  fun stopPolling() {
    rideDisposable?.dispose()
    this.active = false
  }

  fun cancelRide() {
    RideStore.rideData
        ?.running
        ?.rideId
        ?.let { rideId ->
          cancelState.postValue(ViewState(LOADING))
          disposables.add(rideUseCases
              .cancelRide(rideId)
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(
                  {
                    cancelState.postValue(ViewState(SUCCESS))
                  },
                  { throwable ->
                    cancelState.postValue(ViewState(ERROR, error = throwable))
                  }))
        }
  }

  override fun onCleared() {
    rideDisposable?.dispose()
    disposables.clear()
    super.onCleared()
  }
}
