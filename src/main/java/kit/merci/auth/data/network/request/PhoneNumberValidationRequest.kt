/*
 * Holds an id and a code, serialized under their own property names.
 */
package kit.merci.auth.data.network.request

internal data class PhoneNumberValidationRequest(

    val id: String,

    val code: String

    )
