/*
 * Request body pairing a cpf with a token; both go out under their property names.
 */
package kit.merci.wallet.service.data.network.request

data class ConfirmPaymentRequest(
    val cpf: String,
    val token: String,
)
