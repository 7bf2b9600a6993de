/*
 * Encrypts a string with an RSA public key passed as Base64 X.509 key bytes, using PKCS#1 v1.5
 * padding, and returns the ciphertext as Base64. Any failure prints the stack trace and yields an
 * empty string. Failures include a malformed key or input longer than the key size allows.
 */
package foundation.merci.external.data.security

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

fun String.encryptData(pbKey: String): String {
    return try {
        val decodedKey = Base64.decode(pbKey, Base64.DEFAULT)

        val keyBytes = X509EncodedKeySpec(decodedKey)
        val keyFactory = KeyFactory.getInstance("RSA")
        val pbRsa = keyFactory.generatePublic(keyBytes)
        val bytesRSA = this.toByteArray(charset("UTF-8"))

        val cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING")
        cipher.init(Cipher.ENCRYPT_MODE, pbRsa)

        Base64.encodeToString(cipher.doFinal(bytesRSA), Base64.DEFAULT)
    } catch (e: Exception) {
        e.printStackTrace()
        return ""
    }
}
