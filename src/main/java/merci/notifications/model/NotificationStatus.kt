/*
 * Status values shared by all notification kinds; any kind accepts any status.
 */
package merci.notifications.model

enum class NotificationStatus {
    AUTHENTICATED,
    REVOKED,
    PRESENTED,
    DISMISSED,
    STARTED,
    CANCELED,
    FAILED,
    COMPLETED
}
