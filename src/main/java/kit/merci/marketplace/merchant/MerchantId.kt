package kit.merci.marketplace.merchant

/**
 * Identifies a merchant that [MerchantManager.openMerchant] can open.
 */
open class MerchantId(val id: String)
