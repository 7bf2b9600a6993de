/*
 * Transaction event carrying its merchant and the amount as a Double.
 */
package merci.notifications.model

class TransactionNotification(
    name: String = "MerciSDK_TransactionNotification",
    status: NotificationStatus,
    val merchant: ParamMerchant,
    val amount: Double
) : Notification(name, status = status)
