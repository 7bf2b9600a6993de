/*
 * Build info whose flavor and debug flag decide the HTTP logging level.
 */
package foundation.merci.external.data.model

import okhttp3.logging.HttpLoggingInterceptor.Level

data class AppInfo (
    val flavor: String,
    val debug: Boolean,
    val versionName: String,
    val versionCode: Int
) {
    val isProduction
        get() = flavor == "production"

    val isSandbox
        get() = flavor == "sandbox"

    /**
     * Set once at construction: sandbox gives BODY, production gives BASIC only when debug is
     * true, and any other flavor, such as "staging", gives NONE.
     */
    val logLevel = when {
        isSandbox
        -> Level.BODY

        isProduction ->
            when (debug) {
                true -> Level.BASIC
                else -> Level.NONE
            }

        else -> Level.NONE
    }

    fun shouldActivateLogs(): Boolean = logLevel != Level.NONE
}
