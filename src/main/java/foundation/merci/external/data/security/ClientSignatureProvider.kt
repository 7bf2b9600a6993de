/*
 * Reads the first signing certificate of the running app's own package, hashes its encoded bytes
 * with SHA and returns the digest as uppercase hex. getApplicationSignature chooses the package
 * manager API by platform level and passes the digest to bytesToHex. It returns an empty string
 * when no certificate is found, and null when any step throws.
 */
package foundation.merci.external.data.security

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.security.MessageDigest

internal object ClientSignatureProvider {

    /**
     * byte array to hex
     */
    private fun bytesToHex(bytes: ByteArray): String {
        val hexArray = "0123456789ABCDEF".toCharArray()
        // Each byte gives two hex characters, so a 20-byte SHA digest gives a 40-character string.
        val hexChars = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            // Masking with 0xFF undoes sign extension: byte -1 becomes 255, which gives "FF"
            // rather than a negative index.
            val v: Int = bytes[j].toInt() and 0xFF
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }

    /**
     * Client Signature Hash
     */
    @SuppressLint("PackageManagerGetSignatures")
    fun getApplicationSignature(context: Context): String? {
        val target = context.packageName
        try {
            // Android P and later expose signing info with a certificate history; older levels use
            // the signatures array.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val info = context.packageManager.getPackageInfo(
                    target,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
                val signature =
                    info.signingInfo.signingCertificateHistory.firstOrNull()
                val sha = signature?.let {
                    val md = MessageDigest.getInstance("SHA")
                    md.update(signature.toByteArray())
                    md.digest()
                }
                sha?.let { bytesToHex(it) } ?: ""
            } else {
                val info = context.packageManager.getPackageInfo(
                    target,
                    PackageManager.GET_SIGNATURES
                )
                val signature =
                    info.signatures.firstOrNull()
                val sha = signature?.let {
                    val md = MessageDigest.getInstance("SHA")
                    md.update(signature.toByteArray())
                    md.digest()
                }
                sha?.let { bytesToHex(it) } ?: ""
            }
        } catch (e: Exception) {
            return null
        }
    }
}
