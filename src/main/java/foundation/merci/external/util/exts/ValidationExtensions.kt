package foundation.merci.external.util.exts

import android.util.Patterns

/**
 * A CPF as the forms hand it over, unmasked: 11 digits whose last two are the check digits of the
 * first nine (mod 11 with weights 10..2, then 11..2; a remainder below 2 gives 0). Numbers of one
 * repeated digit pass the check but are not issued, so they are invalid. Separators make the text
 * invalid.
 */
fun String?.isValidCPF(): Boolean {
    if (this == null || length != 11 || any { !it.isDigit() }) return false
    if (all { it == this[0] }) return false
    val digits = map { it - '0' }
    return checkDigit(digits, 9) == digits[9] && checkDigit(digits, 10) == digits[10]
}

/**
 * The check digit of the first count digits, weighted count + 1 down to 2.
 */
private fun checkDigit(digits: List<Int>, count: Int): Int {
    val sum = (0 until count).sumOf { digits[it] * (count + 1 - it) }
    val remainder = sum % 11
    return if (remainder < 2) 0 else 11 - remainder
}

fun String?.isValidEmail(): Boolean =
    !isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * A Brazilian mobile number as the forms hand it over, unmasked: area code (two digits, neither
 * 0) then nine digits starting with 9, e.g. "11987654321".
 */
fun String?.isValidPhone(): Boolean =
    this != null && matches("[1-9]{2}9\\d{8}".toRegex())

/**
 * Keeps the first characters of the name part (at most 3, and never more than half of it) and
 * the whole domain, and puts one '*' for each other character: "joao.silva@gmail.com" gives
 * "joa*******@gmail.com". Text without '@' before the domain comes back unchanged.
 */
fun String.hideEmail(): String {
    val at = lastIndexOf('@')
    if (at <= 0) return this
    val name = substring(0, at)
    val visible = minOf(3, name.length / 2)
    return name.take(visible) + "*".repeat(name.length - visible) + substring(at)
}

/**
 * The character of a Unicode code point, as a String since emoji lie outside the 16-bit range:
 * 0x1F44A gives the fist emoji.
 */
fun getEmojiByUnicode(unicode: Int): String = String(Character.toChars(unicode))
