package kit.merci.marketplace

import kit.merci.sdk.components.MCIModule

/**
 * Single shared instance named "MarketPay", exposed by MarketPlaceComponent as module.
 */
object MarketPay : MCIModule("MarketPay", true)
