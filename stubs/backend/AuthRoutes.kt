// The backend stand-in's authentication routes (AuthApi): SMS authentication by CPF and phone
// with a fresh six-digit code per request, its validation (known customer: password next; unknown
// CPF: sign-up), sign-up through the password login, profile name check, forgotten password, and
// the session customer's phone and password changes. Codes go to AuthState.sentSms, where a test
// or the run reads them as the phone's owner reads an SMS.
package backend

import com.google.gson.JsonObject

import java.security.SecureRandom
import java.util.UUID

class AuthRoutes(private val backend: BackendStandIn) {

    private val state get() = backend.state
    private val auth get() = backend.state.auth
    private val random = SecureRandom()

    val routes: Map<Pair<String, String>, (BackendStandIn.Request) -> BackendStandIn.Answer> = mapOf(
        ("POST" to BackendStandIn.AUTHENTICATION) to ::authenticate,
        ("POST" to "/api/v1/customers/authentication/sms") to ::requestSms,
        ("POST" to "/api/v1/customers/authentication/{sms-auth-id}/sms") to ::resendSms,
        ("POST" to "/api/v1/customers/authentication/validate") to ::validateSms,
        ("POST" to "/api/v1/customers/profile/name/validation") to ::validateName,
        ("POST" to "/api/v1/customers/profile/password/forgotten") to ::forgotPassword,
        ("PUT" to "/api/v1/customers/profile/cellphone/update") to ::updatePhone,
        ("POST" to "/api/v1/customers/profile/cellphone/{id}/sms") to ::resendSms,
        ("POST" to "/api/v1/customers/profile/cellphone/validation") to ::validatePhone,
        ("PUT" to "/api/v1/customers/profile/password/update") to ::updatePassword
    )

    /** The last code sent to the phone, as its owner reads it. */
    fun lastSmsCode(phoneNumber: String): String? =
        synchronized(state) { auth.sentSms.lastOrNull { it.phoneNumber == phoneNumber }?.code }

    private fun badRequest(message: String) = backend.failure(400, "invalid-request", "Dados inválidos", message)

    private fun body(request: BackendStandIn.Request): JsonObject = backend.jsonBody(request) ?: JsonObject()

    private fun text(request: BackendStandIn.Request, vararg keys: String): String? =
        with(backend) { body(request).text(*keys) }

    /** A new authentication with its first code, sent to the phone. */
    private fun issue(cpf: String?, phoneNumber: String, customerId: String?): SmsAuthentication {
        val sms = SmsAuthentication(UUID.randomUUID().toString(), cpf, phoneNumber, customerId, "")
        auth.smsAuthentications[sms.id] = sms
        send(sms)
        return sms
    }

    private fun send(sms: SmsAuthentication) {
        sms.code = "%06d".format(random.nextInt(1_000_000))
        sms.validated = false
        auth.sentSms.add(SentSms(sms.phoneNumber, sms.code))
    }

    private fun answer(id: String, status: String, customer: StoredCustomer? = null) =
        BackendStandIn.Answer(200, JsonObject().apply {
            addProperty("id", id)
            addProperty("status", status)
            customer?.let {
                addProperty("name", it.name)
                addProperty("cpf", it.cpf)
                addProperty("email", it.email)
                addProperty("phone-number", it.phoneNumber)
            }
        })

    /**
     * CPF and phone: a known CPF must come with its customer's phone; an unknown one starts a
     * sign-up. Answers the authentication id, status "pending-sms".
     */
    private fun requestSms(request: BackendStandIn.Request): BackendStandIn.Answer {
        val cpf = text(request, "cpf")?.filter { it.isDigit() } ?: return badRequest("Informe o CPF.")
        val phone = text(request, "phone-number")?.filter { it.isDigit() } ?: return badRequest("Informe o celular.")
        val customer = state.customerByCpf(cpf)
        if (customer != null && customer.phoneNumber != phone) {
            return backend.failure(422, "phone-mismatch", "Celular não confere", "Este celular não é o cadastrado para o CPF.")
        }
        return answer(issue(cpf, phone, customer?.id).id, "pending-sms")
    }

    /** A fresh code for the authentication (sign-in or phone change). */
    private fun resendSms(request: BackendStandIn.Request): BackendStandIn.Answer {
        val id = request.params["sms-auth-id"] ?: request.params["id"]
        val sms = id?.let { auth.smsAuthentications[it] }
            ?: return backend.failure(404, "not-found", "Código expirado", "Peça um novo código.")
        send(sms)
        return answer(sms.id, "pending-sms")
    }

    private fun checkCode(request: BackendStandIn.Request): SmsAuthentication? {
        val sms = text(request, "id")?.let { auth.smsAuthentications[it] } ?: return null
        if (sms.code != text(request, "code")) return null
        sms.validated = true
        return sms
    }

    private fun wrongCode() =
        backend.failure(422, "invalid-code", "Código incorreto", "O código não confere. Confira o SMS e tente de novo.")

    /**
     * The SMS code: a known customer goes on to the password ("authenticated", the id then stands
     * for the customer at POST /authentication); an unknown CPF answers "new-account".
     */
    private fun validateSms(request: BackendStandIn.Request): BackendStandIn.Answer {
        val sms = checkCode(request) ?: return wrongCode()
        val customer = sms.customerId?.let { state.customer(it) }
            ?: return answer(sms.id, "new-account")
        state.pendingAuthentications[sms.id] = customer.id
        return answer(sms.id, "authenticated", customer)
    }

    /**
     * The password login. A validated sign-up id first becomes a customer: the CPF and phone of
     * its SMS, the e-mail (terminal-id) and the name (user-name) the app sends, and the password.
     */
    private fun authenticate(request: BackendStandIn.Request): BackendStandIn.Answer {
        val sms = text(request, "auth-id")?.let { auth.smsAuthentications[it] }
        if (sms != null && sms.validated && sms.customerId == null && sms.cpf != null &&
            !state.pendingAuthentications.containsKey(sms.id)) {
            val email = text(request, "terminal-id") ?: return badRequest("Informe o e-mail.")
            val name = text(request, "user-name") ?: return badRequest("Informe o nome.")
            val password = text(request, "password") ?: return badRequest("Informe a senha.")
            if (state.customerByCpf(sms.cpf) != null || state.customerByEmail(email) != null) {
                return backend.failure(409, "customer-exists", "Cadastro existente", "Já existe um cadastro com este CPF ou e-mail.")
            }
            val customer = StoredCustomer("cst-%04d".format(state.customers.size + 1), name, sms.cpf, email, sms.phoneNumber, password)
            state.customers.add(customer)
            state.pendingAuthentications[sms.id] = customer.id
        }
        return backend.authenticate(request)
    }

    private fun validateName(request: BackendStandIn.Request): BackendStandIn.Answer =
        if (text(request, "first-name") != null && text(request, "last-name") != null) BackendStandIn.Answer(204)
        else badRequest("Informe nome e sobrenome.")

    /** CPF and e-mail of one customer: the reset e-mail goes out. */
    private fun forgotPassword(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = text(request, "cpf")?.let { state.customerByCpf(it) }
        if (customer == null || !customer.email.equals(text(request, "email"), ignoreCase = true)) {
            return backend.failure(404, "customer-not-found", "Dados não conferem", "CPF e e-mail não conferem com nenhum cadastro.")
        }
        auth.resetEmails.add(ResetEmail(customer.id, customer.email, UUID.randomUUID().toString()))
        return BackendStandIn.Answer(204)
    }

    /** The session customer's new phone: a code goes to it. */
    private fun updatePhone(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = state.sessionCustomer(request.token) ?: return backend.noSession()
        val phone = text(request, "phone-number")?.filter { it.isDigit() } ?: return badRequest("Informe o celular.")
        return answer(issue(null, phone, customer.id).id, "pending-sms")
    }

    /** The new phone's code: the customer's phone changes. */
    private fun validatePhone(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = state.sessionCustomer(request.token) ?: return backend.noSession()
        val sms = checkCode(request)?.takeIf { it.customerId == customer.id } ?: return wrongCode()
        customer.phoneNumber = sms.phoneNumber
        auth.smsAuthentications.remove(sms.id)
        return answer(sms.id, "authenticated")
    }

    private fun updatePassword(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = state.sessionCustomer(request.token) ?: return backend.noSession()
        if (customer.password != text(request, "old-password")) {
            return backend.failure(422, "invalid-password", "Senha incorreta", "A senha atual não confere.")
        }
        customer.password = text(request, "new-password")?.takeIf { it.length == 6 }
            ?: return badRequest("A nova senha tem 6 dígitos.")
        return BackendStandIn.Answer(204)
    }
}
