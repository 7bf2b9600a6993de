package foundation.merci.external.exception

/**
 * The app's own error. errorResponse carries the title and message the backend sent with an error
 * answer, when it sent any. The cause is throwable unless cause is given.
 */
class ExceptionError(
    val type: ExceptionType,
    val errorResponse: ErrorResponse? = null,
    val throwable: Throwable? = null,
    cause: Throwable? = throwable
) : Exception(type.name, cause) {

    /**
     * Either field may be missing; screens fall back to their generic texts.
     */
    data class ErrorResponse(
        val title: String? = null,
        val message: String? = null
    )
}
