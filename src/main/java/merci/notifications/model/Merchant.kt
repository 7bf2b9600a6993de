package merci.notifications.model

/**
 * The merchant a MerchantNotification names; screens build it as Merchant(id, name).
 */
typealias Merchant = ParamMerchant
