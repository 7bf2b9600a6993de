package foundation.merci.external.bus

/**
 * The six-digit code read from an incoming SMS, sent through MerciRxBus.
 */
data class PinCodeSMS(val code: String)
