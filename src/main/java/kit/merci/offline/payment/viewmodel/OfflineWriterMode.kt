package kit.merci.offline.payment.viewmodel

/**
 * Writer mode: the customer shows a QR code made from the account's token, from the pay tab's
 * button (QR_CODE) or when changing the card on the code's screen (TAP_ONE_STEP).
 */
sealed class OfflineWriterMode : OfflineMode() {
    object QR_CODE : OfflineWriterMode()
    object TAP_ONE_STEP : OfflineWriterMode()
}
