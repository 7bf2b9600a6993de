/*
 * Single shared MCIModule instance named "Payment", exposed by OfflinePaymentComponent.
 */
package kit.merci.offline.payment

import kit.merci.sdk.components.MCIModule

object Payment : MCIModule("Payment", true)
