/*
 * Formats values for Brazilian display: currency amounts, dates converted between patterns and
 * time zones, and digit strings such as barcodes, card numbers, CPF, CNPJ and ZIP codes laid out
 * with separators. Each digit formatter matches the whole input against a fixed pattern and
 * returns the input unchanged when it does not fit. By default the date helpers parse in UTC and
 * print in the device's own zone.
 */
package foundation.merci.external.util.exts

import android.text.TextUtils
import foundation.merci.external.util.MerciLogger
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.TimeZone

private val LOCALE_PT_BR = Locale("pt", "BR")
/**
 * Grouping and decimal marks follow the device's default locale, and only the currency symbol
 * comes from pt-BR (and below from USD). So 1234.5 prints as the symbol, a space and 1,234.50 or
 * 1.234,50, depending on the device locale.
 */
private val BRL = DecimalFormatSymbols.getInstance().apply { currencySymbol = DecimalFormatSymbols(
    LOCALE_PT_BR
).currencySymbol }
private val USD = DecimalFormatSymbols.getInstance().apply { currencySymbol = Currency.getInstance("USD").symbol }

const val TIME_ZONE_DEFAULT = "UTC"
const val FORMAT_DEFAULT = "dd/MM/yyyy"
const val FORMAT_DEFAULT_DATE_TIME = "dd/MM/yyyy - HH:mm:ss"
const val FORMAT_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss"
const val FORMAT_MONTH_YEAR = "MM/yyyy"
const val FORMAT_API = "yyyy-MM-dd"
val FORMAT_REAL = DecimalFormat("¤ ###,###,##0.00", BRL)
private val FORMAT_USD = DecimalFormat("¤ ###,###,##0.00", USD)

/**
 * A null or non-numeric string formats as zero rather than failing.
 */
fun String?.formatBRL() = this?.toDoubleOrNull().formatBRL()

fun String?.formatUSD() = this?.toDoubleOrNull().formatUSD()

fun Double?.formatBRL(): String {
    return FORMAT_REAL.format(this ?: 0.0)
}

fun Double?.formatUSD(): String {
    return FORMAT_USD.format(this ?: 0.0)
}

@Deprecated("Use below functions instead")
fun Double.formatCurrency(currencyFormat: DecimalFormat): String {
    return currencyFormat.format(this)
}

fun String.formatDate(
    from: String = FORMAT_API,
    to: String = FORMAT_DEFAULT,
    timeZone: String = TIME_ZONE_DEFAULT
): String {

    // Example with the defaults: "2020-03-05" is read as midnight UTC and printed in the device
    // zone, so in UTC-3 it becomes "04/03/2020". Empty input, or input that does not parse, is
    // returned as given, and only ParseException is caught.
    if (!TextUtils.isEmpty(this)) {
        try {
            val sdf = SimpleDateFormat(from, Locale.getDefault()).apply {
                this.timeZone = TimeZone.getTimeZone(timeZone)
            }
            val date = sdf.parse(this)
            return SimpleDateFormat(to, LOCALE_PT_BR).apply {
                this.timeZone = TimeZone.getDefault()
            }.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    return this
}

fun String.unformatBarcode(): String {
    // After trimming, removes only plain spaces, hyphens, dots and line breaks. Other characters
    // stay and make the barcode patterns fail.
    return this.trim()
        .replace(" ", "")
        .replace("-", "")
        .replace(".", "")
        .replace("\n", "")
}

fun String.formatBarcode(): String {
    try {
        // 4 blocos de 11 dígitos, cada um seguido de um dígito verificador
        val regex =
            "(\\d{11})(\\d{1})(\\d{11})(\\d{1})(\\d{11})(\\d{1})(\\d{11})(\\d{1})".toPattern()

        /*
        * Representação visual dos blocos
        *
        *  AAAAABBBBBCCCCCDDDDDDEEEEEFFFFFFGHHHHHHHHHHHHHH
        */
        val regex2 =
            "(\\d{5})(\\d{5})(\\d{5})(\\d{6})(\\d{5})(\\d{6})(\\d)(\\d{14})".toPattern()

        /*
         * Representação visual dos blocos
         * ||    1    ||    2    ||    3    ||    4    ||
         * 00000000000   00000000000   00000000000   00000000000
         */
        val regex3 = "(\\d{11})(\\d{11})(\\d{11})(\\d{11})".toPattern()
        // The three patterns need 48, 47 and 44 digits, so at most one can match. For example, 48
        // digits give four lines, each of eleven digits, a hyphen and the check digit. If none
        // fits, the original text is returned, not the cleaned one.
        val str = this.unformatBarcode()
        val m = regex.matcher(str)
        val m2 = regex2.matcher(str)
        val m3 = regex3.matcher(str)
        return when {
            m.matches() -> m.replaceAll("$1-$2\n$3-$4\n$5-$6\n$7-$8")
            m2.matches() -> m2.replaceAll("$1.$2\n$3.$4\n$5.$6\n$7\n$8")
            m3.matches() -> m3.replaceAll("$1\n$2\n$3\n$4")
            else -> this
        }
    } catch (e: IndexOutOfBoundsException) {
        return this
    }
}

fun String.formatCard(): String {
    val regex = "(\\d{4})(\\d{4})(\\d{4})(\\d{4})".toPattern()
    val m = regex.matcher(this)
    // Only exactly 16 digits are grouped, so text that already has spaces is returned as is.
    return if (m.matches()) {
        m.replaceAll("$1 $2 $3 $4")
    } else this
}

fun String.formatCPF(): String {
    val regex = "(\\d{3})(\\d{3})(\\d{3})(\\d{2})".toPattern()
    val m = regex.matcher(this)
    // For example, "12345678901" becomes "123.456.789-01".
    return if (m.matches()) m.replaceAll("$1.$2.$3-$4") else this
}

fun String.formatCNPJ(): String {
    val regex = "(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})".toPattern()
    val m = regex.matcher(this)
    return if (m.matches()) m.replaceAll("$1.$2.$3/$4-$5") else this
}

fun String.formatVatNumber(): String {
    // Strings of 12 or 13 characters go to the CNPJ pattern, fail its 14-digit match and come back
    // unchanged.
    return if (length > 11) formatCNPJ() else formatCPF()
}

fun String.formatZipCode(): String {
    val regex = "(\\d{5})(\\d{3})".toPattern()
    val m = regex.matcher(this)
    return if (m.matches()) m.replaceAll("$1-$2") else this
}

private fun String.maskedCPF(): String {
    val regex = "(\\d{3})(\\d{3})(\\d{3})(\\d{2})".toPattern()
    val m = regex.matcher(this)
    // Hides the first three and last two digits, so "12345678901" becomes "***.456.789-**".
    return if (m.matches()) m.replaceAll("***.$2.$3-**") else this
}

private fun String.maskedCNPJ(): String {
    val regex = "(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})".toPattern()
    val m = regex.matcher(this)
    return if (m.matches()) m.replaceAll("$1.$2.$3/$4-$5") else this
}

fun String.maskedVatNumber(): String {
    return if (length > 11) maskedCNPJ() else maskedCPF()
}

fun String.parseDate(pattern: String = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"): Date? {
    return try {
        val sdf = SimpleDateFormat(pattern, Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone(TIME_ZONE_DEFAULT)
        }
        // The UTC-parsed date is formatted and parsed again in the device zone with the same
        // pattern, so only the fields the pattern holds carry into the result. A ParseException is
        // passed to MerciLogger.debug and gives null.
        val date = sdf.parse(this)

        date?.run {
            SimpleDateFormat(pattern, LOCALE_PT_BR).apply {
                timeZone = TimeZone.getDefault()
            }.parse(SimpleDateFormat(pattern, LOCALE_PT_BR).apply {
                timeZone = TimeZone.getDefault()
            }.format(this))
        }
    } catch (e: ParseException) {
        MerciLogger.debug(throwable = e)
        null
    }
}

fun Date.toDateAndTime(): String {
    return SimpleDateFormat("dd/MM/yyyy 'às' HH:mm:ss", LOCALE_PT_BR).format(this)
}

fun Date.toDateHyphenTime(): String {
    return SimpleDateFormat("dd/MM/yyyy - HH:mm", LOCALE_PT_BR).format(this)
}

fun Date.toDayAndMonth(): String {
    return "${SimpleDateFormat("dd", LOCALE_PT_BR).format(this)} ${toMonthString()}"
}

fun Date.toDayMonth(): String {
    return SimpleDateFormat("dd/MM", LOCALE_PT_BR).format(this)
}

fun Date.toMonthString(): String {
    // Gives the full month name in Portuguese with its first letter capitalized, so "março"
    // becomes "Março". toDayAndMonth puts the two-digit day before it.
    return SimpleDateFormat("MMMM", LOCALE_PT_BR).format(this).capitalize()
}

fun Date.formatDate(): String {
    return SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(this)
}

fun Date.formatTime(): String {
    return SimpleDateFormat("HH:mm", Locale.getDefault()).format(this)
}
