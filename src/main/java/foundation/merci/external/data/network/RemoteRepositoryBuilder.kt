/*
 * Singleton entry point creating the FoundationApi through the shared mobile-services builder
 * defaults.
 */
package foundation.merci.external.data.network

import android.content.Context

object RemoteRepositoryBuilder : BaseRepositoryBuilder {
    fun buildFoundationApi(context: Context): FoundationApi {
        return buildMobileServices(context, FoundationApi::class.java)
    }
}
