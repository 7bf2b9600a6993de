package kit.merci.offline.payment.ui.qrcode

/**
 * What the QR code screen asks of its subclasses: how the card selection opens.
 */
interface OfflinePaymentQrCodeView {
    fun openCardSelection()
}
