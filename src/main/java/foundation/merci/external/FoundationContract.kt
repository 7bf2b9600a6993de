package foundation.merci.external

import foundation.merci.external.event.ClientEventCallback
import foundation.merci.external.event.FoundationEventManager

/**
 * Base of the entry points a host uses to start a feature. Building one registers the host's
 * callback (if any) with FoundationEventManager, so the feature's events reach it. Registering the
 * same callback again keeps one entry.
 */
abstract class FoundationContract(clientEventCallback: ClientEventCallback?) {
    init {
        with(FoundationEventManager) {
            clientEventCallback?.registerEventCallback()
        }
    }
}
