package kit.merci.marketplace.merchant

/**
 * Merchant whose flow is started through the ride request service.
 */
class ServiceMerchantId(id: String): MerchantId(id)
