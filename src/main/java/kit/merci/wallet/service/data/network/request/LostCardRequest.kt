/*
 * Wraps one reason string as a request body, with no key overrides.
 */
package kit.merci.wallet.service.data.network.request

data class LostCardRequest(val reason: String)
