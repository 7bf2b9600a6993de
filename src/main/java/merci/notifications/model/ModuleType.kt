/*
 * Names which of the three modules a ModuleNotification refers to.
 */
package merci.notifications.model

enum class ModuleType {
    MARKETPLACE,
    PAYMENT,
    WALLET
}
