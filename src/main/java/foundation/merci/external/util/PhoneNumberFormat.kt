package foundation.merci.external.util

/**
 * How CommonUtils.formatPhoneNumber lays out area code, prefix and line: "(11) 98765-4321" or
 * "11 98765 4321". Each template takes the three digit groups as $1, $2 and $3.
 */
enum class PhoneNumberFormat(val template: String) {
    WITH_PARENTHESIS("($1) $2-$3"),
    WITH_SPACES("$1 $2 $3")
}
