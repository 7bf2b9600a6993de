/*
 * Supplies the AuthApi client through BaseRepositoryBuilder. Both overrides only forward to that
 * interface's default implementations, so connection setup and contract loading live there.
 */
package app.auth.network

import android.content.Context
import foundation.merci.external.data.network.BaseRepositoryBuilder
import foundation.merci.external.data.network.contract.MCIContract
import okhttp3.logging.HttpLoggingInterceptor

object MobileServicesBuilder : BaseRepositoryBuilder {

    /**
     * Get Authentication API Interface
     *
     * @param context Android Context
     * @return [AuthApi] Instance
     */
    fun buildAuthApi(context: Context): AuthApi {
        // No log level is passed here, so the default declared on the interface's
        // buildMobileServices applies.
        return buildMobileServices(context, AuthApi::class.java)
    }

    override fun <T> buildMobileServices(
        context: Context,
        apiClass: Class<T>,
        logLevel: HttpLoggingInterceptor.Level
    ): T {
        return super.buildMobileServices(context, apiClass, logLevel)
    }

    override fun loadContract(context: Context): MCIContract {
        return super.loadContract(context)
    }
}
