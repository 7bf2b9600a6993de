/*
 * Outcomes of a password change: success, in progress, and three failure causes.
 */
package app.auth.viewmodel

enum class PasswordChangeResult {
    SUCCESS,
    PROCESSING,
    FAILED_CURRENT_PWD,
    FAILED_DONT_MATCHES,
    FAILED_TOO_SHORT,
}
