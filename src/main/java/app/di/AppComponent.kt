package app.di

import merci.notifications.model.Notification

/**
 * The app's side of the notifications the screens send through NotificationDispatcher: each one is
 * handed to the receiver the Application gives.
 */
class AppComponent(private val receiver: (Notification) -> Unit) {

    fun onNotification(notification: Notification) {
        receiver(notification)
    }
}
