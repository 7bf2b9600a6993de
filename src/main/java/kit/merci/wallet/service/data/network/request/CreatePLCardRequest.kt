/*
 * Request body carrying only a password, for creating a card.
 */
package kit.merci.wallet.service.data.network.request

data class CreatePLCardRequest (val password: String)
