package foundation.merci.external.arch.data

import android.content.Context
import com.google.gson.GsonBuilder
import foundation.merci.external.data.local.KeyStoreWrapper
import foundation.merci.external.data.parser.createCustomGson
import foundation.merci.external.util.MerciLogger
import java.io.IOException

/**
 * Base of the stores that keep objects encrypted in the app's private files: the object is written
 * as JSON, encrypted by keystoreWrapper, into a data file, with its wrapped key in a key file.
 */
abstract class BaseKeystore(protected val context: Context) {

    protected var keystoreWrapper: KeyStoreWrapper = KeyStoreWrapper(context)

    private val gson = GsonBuilder().createCustomGson()

    /**
     * Replaces both files. When encryption fails nothing is written and the old files stay.
     */
    protected fun store(value: Any?, file: String, keyFile: String) {
        val encrypted = keystoreWrapper.encrypt(gson.toJson(value)) ?: return
        try {
            context.openFileOutput(file, Context.MODE_PRIVATE).use {
                it.write(encrypted.encryptedData!!.toByteArray())
            }
            context.openFileOutput(keyFile, Context.MODE_PRIVATE).use {
                it.write(encrypted.encryptedKey!!.toByteArray())
            }
        } catch (e: IOException) {
            MerciLogger.debug(exception = e)
        }
    }

    /**
     * The decrypted JSON, or null when either file is missing or does not decrypt.
     */
    protected fun loadJson(file: String, keyFile: String): String? {
        return try {
            val data = context.openFileInput(file).use { String(it.readBytes()) }
            val key = context.openFileInput(keyFile).use { String(it.readBytes()) }
            keystoreWrapper.decrypt(data, key)
        } catch (e: IOException) {
            null
        }
    }
}
