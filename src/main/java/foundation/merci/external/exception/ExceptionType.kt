package foundation.merci.external.exception

/**
 * What went wrong, as screens tell it apart: NETWORK when the backend could not be reached,
 * SERVER_ERROR for an error answer, AUTHENTICATION when the backend refused the session (401),
 * UNAUTHENTICATED when a call needs a session and none exists, MERCHANT_NOT_FOUND for an unknown
 * merchant id, UNKNOWN for anything else.
 */
enum class ExceptionType {
    UNKNOWN,
    NETWORK,
    SERVER_ERROR,
    AUTHENTICATION,
    UNAUTHENTICATED,
    MERCHANT_NOT_FOUND
}
