package foundation.merci.external.data.local

import android.content.Context
import android.util.Base64
import foundation.merci.external.util.MerciLogger
import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in for the Android KeyStore, which the test host does not have: the master key is an AES
 * key kept in a private preferences file instead of in the KeyStore.
 *
 * Each value gets a fresh AES key; the value is encrypted with it and the key is wrapped with the
 * master key. Both come back Base64 encoded, each with its IV in front.
 */
class KeyStoreWrapper(context: Context) {

    companion object {
        private const val PREFERENCES_FILE = "merci_keystore"
        private const val MASTER_KEY = "master_key"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val IV_SIZE = 12
        private const val TAG_BITS = 128
    }

    class EncryptedValue(val encryptedData: String?, val encryptedKey: String?)

    private val preferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
    private val random = SecureRandom()

    /**
     * Null when encryption fails.
     */
    fun encrypt(plainText: String): EncryptedValue? {
        return try {
            val dataKey = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
            val data = seal(dataKey, plainText.toByteArray(Charsets.UTF_8))
            val key = seal(masterKey(), dataKey.encoded)
            EncryptedValue(data, key)
        } catch (e: GeneralSecurityException) {
            MerciLogger.debug(exception = e)
            null
        }
    }

    /**
     * Null when the key does not unwrap or the data does not match it.
     */
    fun decrypt(encryptedData: String, encryptedKey: String): String? {
        return try {
            val dataKey = SecretKeySpec(open(masterKey(), encryptedKey), "AES")
            String(open(dataKey, encryptedData), Charsets.UTF_8)
        } catch (e: GeneralSecurityException) {
            MerciLogger.debug(exception = e)
            null
        } catch (e: IllegalArgumentException) {
            MerciLogger.debug(exception = e)
            null
        }
    }

    /**
     * Made on first use and kept for the life of the install.
     */
    @Synchronized
    private fun masterKey(): SecretKey {
        val stored = preferences.getString(MASTER_KEY, null)
        if (stored != null) {
            return SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES")
        }
        val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        preferences.edit().putString(MASTER_KEY, Base64.encodeToString(key.encoded, Base64.NO_WRAP)).commit()
        return key
    }

    private fun seal(key: SecretKey, plain: ByteArray): String {
        val iv = ByteArray(IV_SIZE).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_BITS, iv))
        return Base64.encodeToString(iv + cipher.doFinal(plain), Base64.NO_WRAP)
    }

    private fun open(key: SecretKey, sealed: String): ByteArray {
        val bytes = Base64.decode(sealed, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, bytes, 0, IV_SIZE))
        return cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE)
    }
}
