/*
 * Singleton that supplies the WalletApi service. Both overrides only forward to the
 * BaseRepositoryBuilder implementations, so contract loading and client construction behave
 * exactly as the base defines them.
 */
package app.wallet.api.builder

import android.content.Context
import app.wallet.account.core.data.api.WalletApi
import foundation.merci.external.data.network.BaseRepositoryBuilder
import foundation.merci.external.data.network.contract.MCIContract
import okhttp3.logging.HttpLoggingInterceptor

object MobileServicesBuilder: BaseRepositoryBuilder {
    fun createWalletApi(context: Context): WalletApi {
        // No logLevel is passed here, so the default declared in BaseRepositoryBuilder applies,
        // because a Kotlin override inherits its parameter defaults.
        return buildMobileServices(context, WalletApi::class.java)
    }

    override fun loadContract(context: Context): MCIContract {
        return super.loadContract(context)
    }

    override fun <T : Any?> buildMobileServices(
        context: Context,
        apiClass: Class<T>,
        logLevel: HttpLoggingInterceptor.Level,
    ): T {
        return super.buildMobileServices(context, apiClass, logLevel)
    }
}
