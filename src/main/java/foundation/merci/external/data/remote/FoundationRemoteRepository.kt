package foundation.merci.external.data.remote

import android.content.Context

import foundation.merci.external.data.model.MCICustomerHome
import foundation.merci.external.data.network.FoundationApi
import foundation.merci.external.data.network.RemoteRepositoryBuilder

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The network side of FoundationUseCase. The API is built on the first request, so making this
 * loads no contract. Each request subscribes on the IO scheduler and leaves the observing thread
 * to the caller.
 */
class FoundationRemoteRepository(apiProvider: () -> FoundationApi) {

    constructor(context: Context) : this({ RemoteRepositoryBuilder.buildFoundationApi(context) })

    private val foundationApi by lazy(apiProvider)

    fun requestHome(): Single<MCICustomerHome> {
        return foundationApi.requestCustomerHome()
            .subscribeOn(Schedulers.io())
    }
}
