package foundation.merci.external.sync

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.data.model.DefaultError
import foundation.merci.external.data.model.MCICustomerHome
import foundation.merci.external.data.model.SettingsAvailability
import foundation.merci.external.data.network.exception.MerciHttpErrorType
import foundation.merci.external.data.network.exception.MerciHttpException
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.event.OfflineServerEvent
import foundation.merci.external.service.FoundationService
import foundation.merci.external.util.MerciLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import option.Some

/**
 * Keeps the customer's home (merchants, categories, support and settings) for every screen, and
 * the state of its last sync.
 */
object FoundationSyncManager {

    private val home = MutableLiveData<MCICustomerHome>()
    // Nothing is synced at start: REFRESH, so the first screen that looks asks for the home.
    private val state = MutableLiveData<ViewState<MCICustomerHome>>(ViewState(ViewState.Status.REFRESH))
    private var syncing: Disposable? = null

    /**
     * The last home received, or the cached one until a sync answers.
     */
    val cacheData: LiveData<MCICustomerHome> = home

    val syncState: LiveData<ViewState<MCICustomerHome>> = state

    val defaultError: DefaultError?
        get() = home.value?.settings?.messages?.defaultError

    val settingsAvailability: SettingsAvailability?
        get() = home.value?.settings?.availability

    /**
     * Shows the cached home first (when nothing is shown yet), then asks the backend for a new one.
     * A sync already running is left to finish. An offline server also dispatches OfflineServerEvent,
     * on the main thread after what the open screen posted there (its bus subscription).
     */
    @Synchronized
    fun sync(context: Context) {
        if (syncing?.isDisposed == false) return
        val service = FoundationService.newInstance(context)
        update(state, ViewState(ViewState.Status.LOADING, home.value))
        syncing = service.loadCachedHome()
            .doOnSuccess { cached ->
                if (cached is Some && home.value == null) {
                    update(home, cached.value)
                }
            }
            .flatMap { service.requestHome() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { received ->
                    update(home, received)
                    update(state, ViewState(ViewState.Status.SUCCESS, received))
                },
                { error ->
                    MerciLogger.debug(throwable = error)
                    update(state, ViewState(ViewState.Status.ERROR, home.value, error))
                    if (MerciHttpException.getErrorType(error) == MerciHttpErrorType.OFFLINE_SERVER) {
                        EventDispatcher.dispatchEvent(OfflineServerEvent)
                    }
                }
            )
    }

    /**
     * Stops a running sync and leaves the state at REFRESH, so the next screen syncs again rather
     * than read the old result.
     */
    @Synchronized
    fun reset() {
        syncing?.dispose()
        syncing = null
        update(state, ViewState(ViewState.Status.REFRESH, home.value))
    }

    // Set at once on the main thread, posted from any other.
    private fun <T> update(data: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.value = value
        } else {
            data.postValue(value)
        }
    }
}
