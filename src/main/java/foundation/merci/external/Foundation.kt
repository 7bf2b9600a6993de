package foundation.merci.external

import foundation.merci.external.data.security.SecurityProvider

import okhttp3.logging.HttpLoggingInterceptor

/**
 * Holds the settings the host gives once at start (the Application class sets params before any
 * screen or request runs). Reading params before that throws.
 */
object Foundation {

    lateinit var params: Params

    /**
     * clientId and clientSecret go out on every request. An empty deviceId leaves the Device-Id
     * header off. appId and appHashSignature go inside the encrypted x-session-id header, which
     * is sent only when securityProvider is set.
     */
    class Params internal constructor(
        val environment: Environment,
        val type: ClientType,
        val clientId: String,
        val clientSecret: String,
        val deviceId: String = "",
        val appId: String = "",
        val appHashSignature: String = "",
        internal val securityProvider: SecurityProvider? = null,
        private val httpLogLevel: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.NONE
    ) {
        /**
         * How much of each request and answer the HTTP clients log. NONE unless the host asks for
         * more.
         */
        fun logLevel(): HttpLoggingInterceptor.Level = httpLogLevel
    }
}
