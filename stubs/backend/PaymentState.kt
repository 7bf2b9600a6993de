// The offline QR payment part of the backend stand-in: establishments with their coordinates,
// the merchants' payment codes with their amounts, the payments made from those codes, and each
// account's payment token (a time-based one-time password, RFC 6238, whose otpauth URL the
// account carries to the app).
package backend

import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.Date
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

data class Establishment(
    val id: String,
    val name: String,
    val description: String,
    val latitude: Double,
    val longitude: Double,
    val shortAddress: String
)

/** A code a merchant's till shows for one purchase: what is paid and to whom. */
data class MerchantCode(val code: String, val establishmentId: String, val amount: Double)

/** A payment made from a scanned code; accountId is set once it is confirmed. */
data class OfflinePayment(
    val id: String,
    val customerId: String,
    val code: MerchantCode,
    val createdAt: Date,
    var accountId: String? = null
)

class PaymentState {
    /** What the foundation sync tells the app: paying by scanning (reading) and by showing (writing). */
    var qrReading = true
    var qrWriting = true

    val establishments: MutableList<Establishment> = ArrayList()
    val codes: MutableMap<String, MerchantCode> = LinkedHashMap()
    val payments: MutableMap<String, OfflinePayment> = LinkedHashMap()

    /** Account id → Base32 secret of its payment token. */
    private val secrets: MutableMap<String, String> = HashMap()
    private val random = SecureRandom()

    fun establishment(id: String): Establishment? = establishments.firstOrNull { it.id == id }

    /** A new code of the establishment for the amount, as its till would show it. */
    fun issueCode(establishmentId: String, amount: Double): String {
        requireNotNull(establishment(establishmentId)) { "No establishment $establishmentId" }
        val code = "merci-pay:" + UUID.randomUUID().toString()
        codes[code] = MerchantCode(code, establishmentId, amount)
        return code
    }

    /** The account's payment token as an otpauth URL; the secret is made on first ask. */
    fun tokenUrl(accountId: String): String {
        val secret = secrets.getOrPut(accountId) {
            val bytes = ByteArray(20).also { random.nextBytes(it) }
            base32(bytes)
        }
        return "otpauth://totp/Merci:$accountId?secret=$secret&period=$PERIOD&digits=$DIGITS&algorithm=SHA1"
    }

    /** The account's password at the date, as its token shows it. */
    fun password(accountId: String, date: Date = Date()): String? =
        secrets[accountId]?.let { totp(it, date.time / 1000 / PERIOD) }

    /** True when the password is the account's for this period or the one just before. */
    fun checkPassword(accountId: String, password: String, date: Date = Date()): Boolean {
        val secret = secrets[accountId] ?: return false
        val counter = date.time / 1000 / PERIOD
        return totp(secret, counter) == password || totp(secret, counter - 1) == password
    }

    private fun totp(secret: String, counter: Long): String {
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(unbase32(secret), "HmacSHA1"))
        val digest = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array())
        val offset = digest.last().toInt() and 0x0F
        val binary = ByteBuffer.wrap(digest, offset, 4).int and 0x7FFFFFFF
        return (binary % 1_000_000).toString().padStart(DIGITS, '0')
    }

    private fun base32(bytes: ByteArray): String {
        val out = StringBuilder()
        var buffer = 0
        var bits = 0
        for (b in bytes) {
            buffer = (buffer shl 8) or (b.toInt() and 0xFF)
            bits += 8
            while (bits >= 5) {
                bits -= 5
                out.append(ALPHABET[(buffer shr bits) and 0x1F])
            }
        }
        if (bits > 0) out.append(ALPHABET[(buffer shl (5 - bits)) and 0x1F])
        return out.toString()
    }

    private fun unbase32(text: String): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        var buffer = 0
        var bits = 0
        for (c in text) {
            buffer = (buffer shl 5) or ALPHABET.indexOf(c)
            bits += 5
            if (bits >= 8) {
                bits -= 8
                out.write((buffer shr bits) and 0xFF)
            }
        }
        return out.toByteArray()
    }

    companion object {
        const val PERIOD = 30L
        const val DIGITS = 6
        private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
    }
}
