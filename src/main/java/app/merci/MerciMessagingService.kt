package app.merci

import com.google.firebase.messaging.FirebaseMessagingService

import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.event.NewPushTokenEvent

/**
 * The app's Firebase messaging service: a new push token goes to the foundation as
 * NewPushTokenEvent, which the app's event callback registers on the backend.
 */
class MerciMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        EventDispatcher.dispatchEvent(NewPushTokenEvent(this, token))
    }
}
