package foundation.merci.external.util

import android.content.res.Resources
import android.transition.Fade
import android.transition.Visibility
import foundation.merci.external.util.exts.formatBRL
import foundation.merci.external.util.exts.formatCPF
import foundation.merci.external.util.exts.lollipopOrGreater

object CommonUtils {

    private val PHONE_11_DIGITS = "(\\d{2})(\\d{5})(\\d{4})".toRegex()
    private val PHONE_10_DIGITS = "(\\d{2})(\\d{4})(\\d{4})".toRegex()

    /**
     * Reais in the app's currency format, e.g. 1234.5 gives "R$ 1.234,50" on a pt-BR device.
     */
    fun formatCurrencyValue(value: Double?): String = value.formatBRL()

    /**
     * Text that is not a number formats as zero, like a null value.
     */
    fun formatCurrencyValue(value: String?): String = value.formatBRL()

    /**
     * "12345678901" gives "123.456.789-01"; anything that is not 11 digits comes back as it is,
     * and null as "".
     */
    fun formatCPF(cpf: String?): String = cpf?.formatCPF() ?: ""

    /**
     * Takes the number as the app stores it, area code first, with or without separators: 11
     * digits (mobile) or 10 digits (landline). Any other length comes back unchanged, and null as
     * null.
     */
    fun formatPhoneNumber(phoneNumber: String?, format: PhoneNumberFormat): String? {
        phoneNumber ?: return null
        val digits = phoneNumber.filter { it.isDigit() }
        val regex = when (digits.length) {
            11 -> PHONE_11_DIGITS
            10 -> PHONE_10_DIGITS
            else -> return phoneNumber
        }
        return regex.replace(digits, format.template)
    }

    /**
     * Window fade of the platform's medium animation time; null below Lollipop, which has no
     * window transitions.
     */
    fun fadeTransition(resources: Resources): Visibility? {
        if (!lollipopOrGreater()) return null
        return Fade().apply {
            duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        }
    }
}
