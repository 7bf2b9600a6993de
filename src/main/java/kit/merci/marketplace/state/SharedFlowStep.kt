/*
 * Marks entering and leaving the basic flow and the shared flow.
 */
package kit.merci.marketplace.state

enum class SharedFlowStep {
    ENTER_BASIC,
    EXIT_BASIC,
    ENTER_SHARED,
    EXIT_SHARED
}
