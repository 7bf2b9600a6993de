/*
 * Default builder for the mobile-services API: loads the environment's contract, then configures
 * ApiRepositoryBuilder with its base URL, a header interceptor and two certificate pins.
 */
package foundation.merci.external.data.network

import android.content.Context

import foundation.merci.external.Foundation
import foundation.merci.external.data.FoundationPreferences
import foundation.merci.external.data.network.contract.MCIContract
import foundation.merci.external.data.network.interceptor.HeaderInterceptor
import foundation.merci.external.util.exts.userAgent

import config.contract.loader.ContractLoader

import okhttp3.logging.HttpLoggingInterceptor

interface BaseRepositoryBuilder {
    fun <T> buildMobileServices(
        context: Context,
        apiClass: Class<T>,
        logLevel: HttpLoggingInterceptor.Level = Foundation.params.logLevel()
    ): T {
        // Reads the contract through RemoteRepositoryBuilder rather than this, so an implementer's
        // own loadContract does not affect it.
        val mci = RemoteRepositoryBuilder.loadContract(context)
        val mbsBaseUrl = mci.baseUrl
        val cerSHA265ListMbs = mci.mbsCer64
        val cerSHA265ListMbsBackup = mci.mbsCer64Backup
        val defaultToken = mci.defaultToken
        val userAgent = context.userAgent()
        val prefs = FoundationPreferences(context)

        // Primary and backup hashes are both pinned, so either certificate is accepted for the
        // base URL host.
        return ApiRepositoryBuilder.Builder(mbsBaseUrl)
            .logLevel(logLevel)
            .interceptor(HeaderInterceptor(prefs, defaultToken, userAgent))
            .certificateSHA256Encoded(cerSHA265ListMbs, cerSHA265ListMbsBackup)
            .build(apiClass)
    }

    fun loadContract(context: Context): MCIContract = ContractLoader.load(context, Foundation.params.environment)
}
