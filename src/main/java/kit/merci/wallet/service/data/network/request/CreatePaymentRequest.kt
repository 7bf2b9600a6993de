/*
 * Request body pairing a QR code string with an MCILocation.
 */
package kit.merci.wallet.service.data.network.request

import foundation.merci.external.data.model.MCILocation

data class CreatePaymentRequest(
    val qrcode: String,
    val location: MCILocation
)
