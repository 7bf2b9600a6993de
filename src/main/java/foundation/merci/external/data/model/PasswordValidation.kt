package foundation.merci.external.data.model

/**
 * Result of checking a password against the one stored on the device. LOCKED means too many wrong
 * tries in a row.
 */
enum class PasswordValidation {
    MATCHES,
    WRONG,
    LOCKED
}
