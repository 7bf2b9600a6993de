/*
 * Merchant-presentation event; its default name can be overridden by callers.
 */
package merci.notifications.model

class MerchantNotification(
    name: String = "MerciSDK_MerchantPresentationNotification",
    status: NotificationStatus,
    val merchant: ParamMerchant
) : Notification(name, status = status)
