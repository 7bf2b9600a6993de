/*
 * Builds the MarketplaceApi client by handing the Context and the MarketplaceApi class to
 * buildMobileServices.
 */
package kit.merci.marketplace.api

import android.content.Context
import foundation.merci.external.data.network.BaseRepositoryBuilder

internal object MobileServicesBuilder : BaseRepositoryBuilder {
    fun createServicesApi(context: Context): MarketplaceApi {
        return buildMobileServices(context,MarketplaceApi::class.java)
    }
}
