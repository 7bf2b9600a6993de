package foundation.merci.external.data.model

/**
 * What login keeps: the access token and the customer. It is stored encrypted as JSON; only the
 * customer's phone number changes after login.
 */
data class Session(
    val token: String? = null,
    val customer: Customer? = null
) {
    /**
     * The customer's tax number (CPF), sent inside the session header. Empty sessions give null.
     */
    val userVatNumber: String?
        get() = customer?.cpf
}
