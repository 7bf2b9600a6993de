/*
 * Holds an id and a code, both serialized under their plain property names.
 */
package kit.merci.auth.data.network.request

data class SMSValidationRequest(

    val id: String,

    val code: String

    )
