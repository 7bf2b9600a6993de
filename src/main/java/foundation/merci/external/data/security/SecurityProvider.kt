/*
 * Contract for supplying the current session token, which may be null.
 */
package foundation.merci.external.data.security

internal interface SecurityProvider {
    fun getSessionToken(): String?
}
