/*
 * Base event; subclasses leave timestamp unset, so it holds the construction-time epoch
 * milliseconds as text.
 */
package merci.notifications.model

abstract class Notification(
    val name: String,
    val timestamp: String = System.currentTimeMillis().toString(),
    val status: NotificationStatus
)
