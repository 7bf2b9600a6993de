/*
 * Screen states: idle, toggle, loading, empty, success, and failure, which carries the error that
 * caused it.
 */
package kit.merci.marketplace.state

open class UiState {
    class Idle: UiState()
    class Toggle(
        val enabled: Boolean = true,
        contactSource: ContactSource = ContactSource.NONE
    ): UiState()
    class Loading: UiState()
    class Empty: UiState()
    class Success: UiState()
    class Failure(val error: Throwable): UiState()
}
