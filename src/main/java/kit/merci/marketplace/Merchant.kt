/*
 * Module that targets one merchant by id, which MarketPlaceComponent.start opens.
 */
package kit.merci.marketplace

import kit.merci.sdk.components.MCIModule

data class Merchant(val id: String) : MCIModule("MarketPay", true)
