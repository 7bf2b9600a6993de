/*
 * Forwards every typed notification to the component from ComponentRegistry, calling create() once
 * per notification. If no component is registered, the notification is dropped without notice.
 */
package app.di

import merci.notifications.model.MerchantNotification
import merci.notifications.model.ModuleNotification
import merci.notifications.model.Notification
import merci.notifications.model.TransactionNotification

internal object NotificationDispatcher {

    private fun dispatch(notification: Notification) {
        // create() must not return null here, because the !! throws NullPointerException in that
        // case.
        ComponentRegistry.getComponent()?.let { component ->
            component.create()!!.onNotification(notification)
        }
    }

    fun onTransactionNotification(notification: TransactionNotification) {
        dispatch(notification)
    }

    fun onModuleNotification(notification: ModuleNotification) {
        dispatch(notification)
    }

    fun onMerchantNotification(notification: MerchantNotification) {
        dispatch(notification)
    }

}
