/*
 * Holds a CPF and an e-mail, both required and non-null.
 */
package kit.merci.auth.data.network.request

internal data class ForgotPasswordRequest(

    val cpf: String,

    val email: String

    )
