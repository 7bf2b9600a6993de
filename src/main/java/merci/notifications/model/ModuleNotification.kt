/*
 * Module-presentation event; its default name can be overridden by callers.
 */
package merci.notifications.model

class ModuleNotification(
    name: String = "MerciSDK_ModulePresentationNotification",
    status: NotificationStatus,
    val module: ModuleType
) : Notification(name, status = status)
