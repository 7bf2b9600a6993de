/*
 * Adds authentication and client-identification headers to every outgoing OkHttp request. From
 * each response, it records how far the server clock is from the device clock. The bearer token
 * comes from the current session when one exists, and otherwise from the token given at
 * construction. The clock offset is kept in FoundationPreferences and is stored or cleared after
 * each response that carries the server-time header.
 */
package foundation.merci.external.data.network.interceptor

import foundation.merci.external.Foundation
import foundation.merci.external.data.FoundationPreferences
import foundation.merci.external.data.security.SessionHeaderCrypto
import foundation.merci.external.session.SessionManager

import java.util.Date

import kotlin.math.abs

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor(
    private val sharedPreferences: FoundationPreferences,
    private val authToken: String,
    private val userAgent: String
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val builder: Request.Builder = chain.request().newBuilder()
        builder.addHeader(
            "Authorization",
            "Bearer ${SessionManager.session?.token ?: authToken}"
        )
            .addHeader(
                "User-Agent",
                userAgent
            )
            .addHeader(
                "Client-Id",
                Foundation.params.clientId
            )
            .addHeader("Client-Secret", Foundation.params.clientSecret)

        // Device-Id is added only when a non-empty id is configured.
        if (Foundation.params.deviceId.isNotEmpty())
            builder.addHeader("Device-Id", Foundation.params.deviceId)

        // When a security provider is set, its session token is passed through
        // SessionHeaderCrypto.crypto into x-session-id. An empty string is used when the provider
        // has no token.
        Foundation.params.securityProvider?.let { securityProvider ->
            builder.addHeader(
                "x-session-id",
                SessionHeaderCrypto.crypto(securityProvider.getSessionToken() ?: "")
            )
        }

        val response = chain.proceed(builder.build())
        val serverTime = response.header("Utc-Server-Time")
        if (serverTime != null) {
            // The server time is in seconds, so the device's milliseconds are divided by 1000. For
            // example, a server time of 1000040 against a device time of 1000000 s gives +40,
            // which is stored, while a 0.5 s gap clears the value.
            val timeDiff = serverTime.toDouble() - (Date().time / 1000.0)

            //if time difference is 31s or more, store it in shared preferences, else clear it
            if (abs(timeDiff) < 31)
                sharedPreferences.saveTimeDiffInSeconds(null)
            else
                sharedPreferences.saveTimeDiffInSeconds(timeDiff.toFloat())
        }

        // The response is returned unchanged; its headers are only read.
        return response
    }
}
