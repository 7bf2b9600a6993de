package foundation.merci.external.data.security

import java.nio.ByteBuffer
import java.util.Date
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.floor

/**
 * Time-based one-time passwords (RFC 6238) for the account token: the HMAC of the number of
 * periods since the epoch, keyed by the Base32 secret of the otpauth URL, cut to digits decimal
 * digits (RFC 4226).
 */
object SecurityController {

    /**
     * otpName is the value of the otpauth "algorithm" parameter.
     */
    enum class SecurityAlgorithm(val macName: String, private val otpName: String) {
        SHA_1("HmacSHA1", "SHA1"),
        SHA_256("HmacSHA256", "SHA256"),
        SHA_512("HmacSHA512", "SHA512");

        companion object {
            /**
             * No value gives SHA_1, the otpauth default; a value naming no algorithm gives null.
             * Case and a dash are ignored, so "sha-256" gives SHA_256.
             */
            fun createFromString(rawValue: String?): SecurityAlgorithm? {
                if (rawValue == null) return SHA_1
                val name = rawValue.replace("-", "")
                return values().firstOrNull { it.otpName.equals(name, ignoreCase = true) }
            }
        }
    }

    /**
     * period is in seconds; the moving factor of a date is the number of whole periods since the
     * epoch.
     */
    class SecurityFactor(val period: Double) {
        fun counter(date: Date): Long = floor(date.time / 1000.0 / period).toLong()
    }

    /**
     * Throws IllegalArgumentException for a missing secret or one that is not Base32.
     */
    fun hash(
        date: Date,
        factor: SecurityFactor,
        algorithm: SecurityAlgorithm,
        digits: Int,
        secret: String?,
    ): String {
        val key = decodeBase32(requireNotNull(secret) { "No secret" })
        val mac = Mac.getInstance(algorithm.macName)
        mac.init(SecretKeySpec(key, algorithm.macName))
        val digest = mac.doFinal(ByteBuffer.allocate(8).putLong(factor.counter(date)).array())

        // Dynamic truncation: the low 4 bits of the last byte pick where 31 bits are read.
        val offset = digest.last().toInt() and 0x0F
        val binary = ((digest[offset].toInt() and 0x7F) shl 24) or
            ((digest[offset + 1].toInt() and 0xFF) shl 16) or
            ((digest[offset + 2].toInt() and 0xFF) shl 8) or
            (digest[offset + 3].toInt() and 0xFF)

        var modulo = 1
        repeat(digits) { modulo *= 10 }
        return (binary % modulo).toString().padStart(digits, '0')
    }

    /**
     * RFC 4648 Base32; case, spaces and "=" padding are ignored.
     */
    private fun decodeBase32(text: String): ByteArray {
        val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
        val clean = text.uppercase().filter { it != '=' && !it.isWhitespace() }
        val out = ByteArray(clean.length * 5 / 8)
        var buffer = 0
        var bits = 0
        var index = 0
        for (c in clean) {
            val value = alphabet.indexOf(c)
            require(value >= 0) { "Secret is not Base32" }
            // Only the bits not yet written are kept (at most 12).
            buffer = ((buffer shl 5) or value) and 0xFFFF
            bits += 5
            if (bits >= 8) {
                bits -= 8
                out[index++] = (buffer shr bits).toByte()
            }
        }
        return out
    }
}
