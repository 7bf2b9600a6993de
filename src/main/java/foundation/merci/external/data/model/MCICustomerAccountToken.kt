/*
 * Holds an otpauth URL and turns it into time-based one-time passwords. On first use, generate
 * parses the URL query into period, algorithm, digits and secret, validates them and builds the
 * hash factor. getPassword then hashes the clock, shifted by a stored offset, and caches the
 * result until calcExpirationDate finds the second at which the password would change.
 * getQRCodeToken and getRemainingSeconds build on that cached password and expiry. Only url is
 * parcelled; the derived fields are transient, so a restored instance has a null secret and
 * rebuilds them on its next call.
 */
package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable
import foundation.merci.external.data.FoundationPreferences
import foundation.merci.external.data.security.SecurityController
import foundation.merci.external.data.security.SecurityController.SecurityAlgorithm
import foundation.merci.external.data.security.SecurityController.SecurityFactor
import foundation.merci.external.session.SessionManager
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.FORMAT_REAL
import foundation.merci.external.util.exts.formatCurrency
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.net.URL
import java.util.Date
import java.util.HashMap
import kotlin.math.abs

@Parcelize
data class MCICustomerAccountToken (
    val url: String? = null,
): Parcelable {
    @IgnoredOnParcel @Transient var algorithm: SecurityAlgorithm = SecurityAlgorithm.SHA_1
    @IgnoredOnParcel @Transient var digits = 0
    @IgnoredOnParcel @Transient var factor: SecurityFactor? = null
    @IgnoredOnParcel @Transient var secret: String? = null
    /**
     * Seconds per password step; 30.0 when the URL gives none.
     */
    @IgnoredOnParcel @Transient var period = 0.0
    @IgnoredOnParcel @Transient var lastPassword: String? = null
    @IgnoredOnParcel @Transient var expirationDate: Date = Date()

    // Steps forward one second at a time until the generated password changes.
    private fun calcExpirationDate(sharedPreferences: FoundationPreferences, correctedDate: Date) {
        if (secret == null) generate()

        // The baseline is re-read through getPassword at a fresh corrected time, not taken from
        // the field this local shadows.
        val lastPassword = getPassword(sharedPreferences)

        var expirationDate: Date? = null
        // Scans period+1 offsets: with period 30 and a roll-over 12 s ahead, the loop stops at
        // seconds = 12 and that instant becomes the expiry.
        for (seconds in 0..period.toInt()) {
            val date = Date(correctedDate.time + seconds * 1000)
            try {
                val password = SecurityController.hash(
                    date,
                    factor!!,
                    algorithm,
                    digits,
                    secret,
                )

                if (password != lastPassword) {
                    expirationDate = date
                    break
                }
            } catch (e: Exception) {
                // A failed hash for one second is logged and the scan moves on to the next.
                MerciLogger.debug(exception = e)
            }
        }

        // If no change appears in the window, this throws rather than keeping a stale expiry.
        expirationDate
            ?.let { this.expirationDate = it }
            ?: throw CDTCustomerAccountTokenInvalidExpirationDateException()
    }

    private fun generate() {
        // Only otpauth URLs pass; a null url fails here too.
        if (url?.startsWith("otpauth") != true) {
            throw CDTCustomerAccountTokenInvalidURLSchemeException()
        }

        // java.net.URL rejects unknown protocols, so the scheme is swapped to http before parsing.
        val theURL = URL(url.replace("otpauth", "http"))
        val parameters = HashMap<String, String>()
        for (queryParam in theURL.query.split("&")) {
            val keyAndValue = queryParam.split("=")
            // Pairs without exactly one = are dropped, a repeated key keeps its last value, and
            // values are not URL-decoded.
            if (keyAndValue.size == 2) {
                parameters[keyAndValue[0]] = keyAndValue[1]
            }
        }

        if (parameters.isEmpty()) {
            throw CDTCustomerAccountTokenInvalidURLSchemeException()
        }

        try {
            // Missing or non-numeric period and digits fall back to 30 and 6, while an algorithm
            // that createFromString rejects throws.
            val period = parseTimerPeriod(parameters["period"])
            this.period = period ?: 30.0

            val algorithm = parseAlgorithm(parameters["algorithm"])
            this.algorithm = algorithm ?: SecurityAlgorithm.SHA_1

            val digits = parseDigits(parameters["digits"])
            this.digits = digits ?: 6

            this.secret = parseSecret(parameters["secret"])
        } catch (e: CDTCustomerAccountTokenBaseException) {
            throw CDTCustomerAccountTokenBaseException(
                "Error parsing url: " + e.message,
            )
        }

        // Validation runs after defaults are applied: digits of 9 or a period of 0 fail here.
        try {
            validatePeriod(this.period)
            validateDigits(this.digits)
            // factor is set only after validation passes; getPassword and calcExpirationDate rely
            // on it being non-null.
            factor = SecurityFactor(this.period)
        } catch (e: CDTCustomerAccountTokenBaseException) {
            throw CDTCustomerAccountTokenBaseException("Validation error: " + e.message)
        }
    }

    // Applies the stored time offset only when it is below 300 seconds.
    private fun getCorrectedDate(sharedPreferences: FoundationPreferences): Date {
        val currentDate = Date()
        val secondsDelta = sharedPreferences.getTimeDiffInSeconds()
        // Example: a stored delta of -12 s moves the clock back 12000 ms; a delta of 400 s is
        // ignored.
        return if (abs(secondsDelta) < 300) {
            Date(currentDate.time + (secondsDelta * 1000).toLong())
        } else {
            currentDate
        }
    }

    private fun parseAlgorithm(rawValue: String?) = SecurityAlgorithm.createFromString(rawValue)
        ?: throw CDTCustomerAccountTokenBaseException("Invalid algorithm")

    private fun parseDigits(rawValue: String?) = rawValue?.toIntOrNull()

    private fun parseSecret(rawValue: String?): String = rawValue ?: throw CDTCustomerAccountTokenMissingSecretException()

    private fun parseTimerPeriod(rawValue: String?) = rawValue?.toDoubleOrNull()

    private fun validateDigits(digits: Int) {
        if (digits < 4 || digits > 8) {
            throw CDTCustomerAccountTokenInvalidDigitsException()
        }
    }

    private fun validatePeriod(period: Double) {
        if (period <= 0) {
            throw CDTCustomerAccountTokenInvalidTimerPeriodException()
        }
    }

    fun getPassword(sharedPreferences: FoundationPreferences): String {
        if (secret == null) generate()

        val currentDate = getCorrectedDate(sharedPreferences)
        // The cache holds until one second before expiry: with expiry at 10:00:30, a call at
        // 10:00:29.5 recomputes.
        if (lastPassword != null &&
            expirationDate.time - 1000 > currentDate.time
        ) {
            return lastPassword!!
        }

        val password = SecurityController.hash(
            currentDate,
            factor!!,
            algorithm,
            digits,
            secret,
        )

        // Expiry is recalculated only when the hash changes, so repeat calls within the last
        // second reuse the stored expiry.
        if (password != lastPassword) {
            lastPassword = password
            calcExpirationDate(sharedPreferences, currentDate)
        }

        return lastPassword!!
    }

    fun getQRCodeToken(foundationPreferences: FoundationPreferences, value: Double): String {
        val token = getPassword(foundationPreferences)
        // The formatted amount is stripped to digits and left-padded to 10, so text such as R$
        // 12,50 becomes 0000001250.
        val strValue = value.formatCurrency(FORMAT_REAL).replace("[^0-9]*".toRegex(), "").padStart(10, '0')
        // With no session or customer, the template inserts the text null in place of the cpf.
        return "${SessionManager.session?.customer?.cpf}$token$strValue"
    }

    fun getRemainingSeconds(sharedPreferences: FoundationPreferences): Int {
        val date = getCorrectedDate(sharedPreferences)
        // Reads the cached expirationDate without refreshing it, so getPassword must run first;
        // 12800 ms truncates to 12, and the result goes negative once expired.
        val diff = expirationDate.time - date.time
        return (1.0 * diff / 1000).toInt()
    }
}
