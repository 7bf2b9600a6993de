/*
 * Wraps a single PLCardStatus value in its own object.
 */
package kit.merci.wallet.service.data.model

data class MCIPLCardStatus(
    val status: PLCardStatus,
)
