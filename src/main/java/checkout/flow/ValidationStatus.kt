/*
 * Outcomes of checkout validation; CheckoutManager's validation yields only the first four.
 */
package checkout.flow

enum class ValidationStatus {

    VALIDATION_SUCCESS,
    NO_ACCOUNTS,
    NO_ACTIVE_ACCOUNT,
    UNAUTHORIZED,

    TRANSACTION_SUCCESS,
    TRANSACTION_FAILED
}
