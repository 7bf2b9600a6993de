/*
 * Holds a mutable password and wrong-password counter, which start at null and zero.
 */
package foundation.merci.external.data.model

data class CustomerCredentials(
    var password: String? = null,
    var wrongPasswordCounter: Int = 0
)
