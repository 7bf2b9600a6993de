/*
 * Outcomes posted to cpfEmailStatus by the password reset request.
 */
package app.auth.viewmodel

enum class CpfEmailStatus {
    SUCCESS,
    PROCESSING,
    FAILED_CPF,
    FAILED_EMAIL
}
