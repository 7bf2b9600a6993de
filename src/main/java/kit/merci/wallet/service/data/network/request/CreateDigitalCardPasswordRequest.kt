/*
 * Request body with only the new digital card password; with no annotation, Gson uses the key
 * "password".
 */
package kit.merci.wallet.service.data.network.request

data class CreateDigitalCardPasswordRequest(
    val password: String
)
