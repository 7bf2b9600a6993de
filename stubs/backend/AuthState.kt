// What the backend stand-in keeps for authentication beyond customers and sessions: SMS
// authentications under way (sign-in, sign-up, phone change), the SMS it sent (as the phone
// would receive them) and the password-reset e-mails. AuthRoutes reads and writes it.
package backend

/**
 * One SMS authentication: the CPF and phone it was asked for, the code last sent, and whether the
 * code came back right. customerId is null for a CPF the backend does not know (a sign-up);
 * for a phone change it is the session's customer.
 */
class SmsAuthentication(
    val id: String,
    val cpf: String?,
    val phoneNumber: String,
    val customerId: String?,
    var code: String,
    var validated: Boolean = false
)

/** An SMS as its phone receives it. */
data class SentSms(val phoneNumber: String, val code: String)

/** A password-reset e-mail: the reset id it carries, to the customer's address. */
data class ResetEmail(val customerId: String, val email: String, val resetId: String)

class AuthState {
    val smsAuthentications: MutableMap<String, SmsAuthentication> = LinkedHashMap()
    val sentSms: MutableList<SentSms> = ArrayList()
    val resetEmails: MutableList<ResetEmail> = ArrayList()
}
