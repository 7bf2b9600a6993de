/*
 * Sorts failed network calls into the error kinds the app tells apart.
 */
package foundation.merci.external.data.network.exception

enum class MerciHttpErrorType {
    CONNECTION_ERROR,
    NO_CONTENT,
    SERVER_ERROR,
    SERVER_ERROR_UNAUTHORIZED,
    UNAVAILABLE_FOR_LEGAL_REASONS,
    OFFLINE_SERVER,
    UNKNOWN;

    companion object {
        /**
         * For example, 401 gives SERVER_ERROR_UNAUTHORIZED, while 500 or any unlisted code,
         * including 2xx, gives SERVER_ERROR. CONNECTION_ERROR and UNKNOWN are never returned here.
         */
        fun fromHttpErrorCode(code: Int): MerciHttpErrorType =
            when (code) {
                401 -> SERVER_ERROR_UNAUTHORIZED
                404 -> NO_CONTENT
                423 -> OFFLINE_SERVER
                451 -> UNAVAILABLE_FOR_LEGAL_REASONS
                else -> SERVER_ERROR
            }
    }
}
