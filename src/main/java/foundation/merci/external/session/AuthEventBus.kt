package foundation.merci.external.session

/**
 * Authentication messages, sent through MerciRxBus and through view model state.
 */
enum class AuthEventBus {
    AUTH_REQUEST,
    AUTH_SUCCESS,
    AUTH_FAILED,
    AUTH_LOGOUT
}
