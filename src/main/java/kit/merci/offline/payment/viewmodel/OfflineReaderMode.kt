package kit.merci.offline.payment.viewmodel

/**
 * Reader mode: the customer scanned a merchant's QR code and pays the purchase it names.
 */
sealed class OfflineReaderMode : OfflineMode() {
    object PURCHASE : OfflineReaderMode()
}
