/*
 * Status results with fixed numeric codes: Ok is 1, Failed 4, Skipped 6 and Timeout 7; only Ok and
 * Failed take a priority update.
 */
package kit.merci.marketplace.state

sealed class StatusCode private constructor(
    val code: Int,
    priorityUpdate: Int?
) {
    class Ok(priorityUpdate: Int? = null) : StatusCode(1, priorityUpdate = priorityUpdate)
    class Failed(priorityUpdate: Int? = null) : StatusCode(4, priorityUpdate = priorityUpdate)
    class Skipped : StatusCode(6, null)
    class Timeout : StatusCode(7, null)
}
