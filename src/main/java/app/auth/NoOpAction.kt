/*
 * Rx completion action that does nothing, for subscriptions that need only an error handler.
 */
package app.auth

import io.reactivex.functions.Action

internal object NoOpAction : Action {

    override fun run() {
    }
}
