package kit.merci.wallet.service.data.model

/**
 * State of a card invoice. The invoices default to UNKNOWN and parcel it by name; no other
 * state is read in the app yet.
 */
enum class InvoiceStatus {
    UNKNOWN
}
