package foundation.merci.external.arch.viewmodel

/**
 * What a screen shows for one piece of data: a status, the data when there is some, and the error
 * when the work failed.
 */
data class ViewState<T>(
    val status: Status,
    val data: T? = null,
    val error: Throwable? = null
) {

    enum class Status {
        LOADING,
        PROCESSING,
        SUCCESS,
        ERROR,
        // The data is stale and must be loaded again.
        REFRESH,
        // The data is what was cached before, not a fresh answer.
        AGED_CONTENT,
        // The flow is over and the screen can close.
        FINISH
    }
}
