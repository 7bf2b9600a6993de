package foundation.merci.external.service

import android.content.Context

import foundation.merci.external.data.local.FoundationLocalRepository
import foundation.merci.external.data.model.MCICustomerHome
import foundation.merci.external.data.model.Settings
import foundation.merci.external.data.remote.FoundationRemoteRepository
import foundation.merci.external.domain.FoundationUseCase

import io.reactivex.Single

import option.Option

/**
 * The entry point to the customer's home and the settings, for code outside this package.
 */
class FoundationService private constructor(private val useCase: FoundationUseCase) {

    companion object {
        fun newInstance(context: Context): FoundationService {
            val appContext = context.applicationContext
            return FoundationService(
                FoundationUseCase(
                    FoundationLocalRepository(appContext),
                    FoundationRemoteRepository(appContext)
                )
            )
        }
    }

    /**
     * Read from the cache on every access.
     */
    val settings: Settings?
        get() = useCase.getSettings()

    fun loadCachedHome(): Single<Option<MCICustomerHome>> = useCase.loadCachedHome()

    /**
     * The home received is cached before it reaches the subscriber.
     */
    fun requestHome(): Single<MCICustomerHome> = useCase.requestHome()

    fun removeCachedHome() = useCase.removeCachedHome()
}
