@file:Suppress("DEPRECATION")

package foundation.merci.external.data.local

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import foundation.merci.external.arch.data.BaseKeystore
import foundation.merci.external.data.model.CustomerCredentials
import foundation.merci.external.data.model.CustomerCredentialsLegacy
import foundation.merci.external.data.model.PasswordValidation
import foundation.merci.external.data.model.Session
import foundation.merci.external.data.parser.createCustomGson

/**
 * Keeps the logged customer's session and password encrypted on the device.
 */
open class SessionLocalRepository(context: Context) : BaseKeystore(context) {

    companion object {
        private const val SESSION_FILE = "session.data"
        private const val SESSION_KEY_FILE = "session_key.data"
        private const val CREDENTIALS_FILE = "credentials.data"
        private const val CREDENTIALS_KEY_FILE = "credentials_key.data"

        /**
         * Wrong passwords in a row after which validation answers LOCKED.
         */
        const val MAX_WRONG_PASSWORDS = 3
    }

    private val gson = GsonBuilder().createCustomGson()

    fun storeEncryptedSession(session: Session) {
        store(session, SESSION_FILE, SESSION_KEY_FILE)
    }

    fun loadEncryptedSession(): Session? {
        return loadJson(SESSION_FILE, SESSION_KEY_FILE)?.let { parse(it, Session::class.java) }
    }

    /**
     * Removes the stored session and the stored credentials.
     */
    fun removeEncryptedSession() {
        context.deleteFile(SESSION_FILE)
        context.deleteFile(SESSION_KEY_FILE)
        context.deleteFile(CREDENTIALS_FILE)
        context.deleteFile(CREDENTIALS_KEY_FILE)
    }

    fun storeCredentials(credentials: CustomerCredentials) {
        store(credentials, CREDENTIALS_FILE, CREDENTIALS_KEY_FILE)
    }

    /**
     * Credentials written in the old format (keys "a" and "b") are read too.
     */
    fun retrieveCredentials(): CustomerCredentials? {
        val json = loadJson(CREDENTIALS_FILE, CREDENTIALS_KEY_FILE) ?: return null
        val credentials = parse(json, CustomerCredentials::class.java)
        if (credentials?.password != null) {
            return credentials
        }
        return parse(json, CustomerCredentialsLegacy::class.java)
            ?.takeIf { it.password != null }
            ?.toCustomerCredentials()
            ?: credentials
    }

    fun hasCredentials(): Boolean = retrieveCredentials()?.password != null

    /**
     * A match resets the wrong-password counter; a miss adds one to it. Once the counter reaches
     * MAX_WRONG_PASSWORDS the answer is LOCKED, whatever the password. Without stored credentials
     * nothing matches.
     */
    fun validatePassword(password: String): PasswordValidation {
        val credentials = retrieveCredentials() ?: return PasswordValidation.WRONG
        if (credentials.wrongPasswordCounter >= MAX_WRONG_PASSWORDS) {
            return PasswordValidation.LOCKED
        }
        return if (credentials.password == password) {
            if (credentials.wrongPasswordCounter != 0) {
                credentials.wrongPasswordCounter = 0
                storeCredentials(credentials)
            }
            PasswordValidation.MATCHES
        } else {
            credentials.wrongPasswordCounter += 1
            storeCredentials(credentials)
            if (credentials.wrongPasswordCounter >= MAX_WRONG_PASSWORDS) {
                PasswordValidation.LOCKED
            } else {
                PasswordValidation.WRONG
            }
        }
    }

    private fun <T> parse(json: String, type: Class<T>): T? {
        return try {
            gson.fromJson(json, type)
        } catch (e: JsonParseException) {
            null
        }
    }
}
