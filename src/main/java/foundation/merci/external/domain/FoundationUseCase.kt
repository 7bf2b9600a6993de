/*
 * Gives one entry point for settings, the cached home and a fresh home request. Reads are
 * delegated to the local repository. requestHome fetches remotely and writes each successful
 * result back locally, which a later loadCachedHome can then return.
 */
package foundation.merci.external.domain

import foundation.merci.external.data.local.FoundationLocalRepository
import foundation.merci.external.data.model.MCICustomerHome
import foundation.merci.external.data.model.Settings
import foundation.merci.external.data.remote.FoundationRemoteRepository

import option.Option

import io.reactivex.Single

class FoundationUseCase(
    private val foundationLocalRepository: FoundationLocalRepository,
    private val foundationRemoteRepository: FoundationRemoteRepository
) {

    fun getSettings(): Settings {
        return foundationLocalRepository.loadSettings()
    }

    fun loadCachedHome(): Single<Option<MCICustomerHome>> {
        return foundationLocalRepository.loadHome()
    }

    fun removeCachedHome() {
        // Clearing the cached home is delegated to removeEncryptedSession, not to a home-specific
        // removal call.
        foundationLocalRepository.removeEncryptedSession()
    }

    fun requestHome(): Single<MCICustomerHome> {
        // Caches the freshly received home locally
        return foundationRemoteRepository.requestHome().doOnSuccess {
            // Runs only when the remote request succeeds, so a failed request leaves the cache as
            // it was; an exception thrown here turns the Single into an error.
            this.foundationLocalRepository.storeHome(it)
        }
    }
}
