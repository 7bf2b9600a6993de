/*
 * Turns an Event into calls on every callback held in FoundationEventManager.eventsCallback. The
 * event's runtime type picks one FoundationEventCallback method, and its fields become that
 * method's arguments. Callbacks run one after another on the calling thread, in the collection's
 * iteration order. With no registered callbacks, dispatching does nothing. Any Event subclass
 * without its own branch ends in onCustomEvent.
 */
package foundation.merci.external.event

object EventDispatcher {
    fun dispatchEvent(event: Event) {
        // Branches are tested top to bottom and only the first matching `is` check runs, so an
        // event that is a subtype of two listed classes reaches only the earlier branch.
        when(event) {
            is SupportRequestEvent -> {
                // An exception thrown by one callback leaves dispatchEvent, and callbacks later in
                // the collection are not called for this event.
                for (callback in FoundationEventManager.eventsCallback) {
                    callback.onSupportRequested(event.activity)
                }
            }
            is WithdrawSupportRequestEvent -> {
                for (callback in FoundationEventManager.eventsCallback) {
                    callback.onWithdrawSupportRequested(event.activity)
                }
            }
            is ValidatePasswordEvent -> {
                for (callback in FoundationEventManager.eventsCallback) {
                    // The same event.callback is passed to every registered handler, so with two
                    // handlers it may be invoked twice, or never if no handler calls it.
                    callback.onValidatePassword(event.context, event.password, event.callback)
                }
            }
            is ForgotPasswordEvent -> {
                for (callback in FoundationEventManager.eventsCallback) {
                    callback.onForgotPassword(event.context)
                }
            }
            is SessionLockedEvent -> {
                for (callback in FoundationEventManager.eventsCallback) {
                    callback.onSessionLocked(event.context)
                }
            }
            is UnauthorizedEvent -> {
                for (callback in FoundationEventManager.eventsCallback) {
                    callback.onUnauthorized(event.url, event.exception)
                }
            }
            is PerformUnauthorizationEvent -> {
                for (callback in FoundationEventManager.eventsCallback) {
                    callback.onPerformUnauthorization(event.context, event.url, event.exception)
                }
            }
            is RestartEvent -> {
                for (callback in FoundationEventManager.eventsCallback) {
                    // Carries no event data, so the handler gets no context.
                    callback.onRestart()
                }
            }
            is CreateCustomerAccountEvent -> {
                for (callback in FoundationEventManager.eventsCallback) {
                    callback.onCreateCustomerAccount(event.activity)
                }
            }
            is ActivateCustomerAccountEvent -> {
                for (callback in FoundationEventManager.eventsCallback) {
                    callback.onActivateCustomerAccount(event.activity)
                }
            }
            is ReloadWalletEvent -> {
                for (callback in FoundationEventManager.eventsCallback) {
                    // customerAccountId may be null and is passed through unchanged.
                    callback.onReloadWalletRequested(event.context, event.customerAccountId)
                }
            }
            is AuthenticateEvent -> {
                for (callback in FoundationEventManager.eventsCallback) {
                    callback.onAuthenticate(event.context)
                }
            }
            is LogoutEvent -> {
                for (callback in FoundationEventManager.eventsCallback) {
                    callback.onLogout(event.context)
                }
            }
            is AuthenticatedEvent -> {
                for (callback in FoundationEventManager.eventsCallback) {
                    callback.onAuthenticated(event.context)
                }
            }
            is NewPushTokenEvent -> {
                for (callback in FoundationEventManager.eventsCallback) {
                    callback.onNewPushToken(event.context, event.token)
                }
            }
            is OfflineServerEvent -> {
                for (callback in FoundationEventManager.eventsCallback) {
                    // Carries no event data, so the handler gets no context.
                    callback.onOfflineServer()
                }
            }
            else -> {
                // Any other event type is forwarded as a custom event
                for (callback in FoundationEventManager.eventsCallback) {
                    // Gets the base Event, so a handler has to check its type itself to read its
                    // fields.
                    callback.onCustomEvent(event)
                }
            }
        }
    }
}
