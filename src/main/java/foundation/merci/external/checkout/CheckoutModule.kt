package foundation.merci.external.checkout

/**
 * The kinds of transaction the checkout handles.
 */
enum class CheckoutModule {
    VOUCHER,
    PHONE_RECHARGE,
    TV_RECHARGE,
    WEB_CHECKOUT,
    OFFLINE_PAYMENT_WRITER,
    OFFLINE_PAYMENT_READER,
    WITHDRAW,
    CASH_IN,
    TAXIS99
}
