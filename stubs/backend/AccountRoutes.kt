// The account creation paths of the backend stand-in (WalletApi): an issuer's products, the
// identity quiz for one of them, and the quiz's validation, which counts the right answers and,
// when all are right, opens the account in the customer's wallet. The issuers reach the app in the
// customer home (HomeJson). Every answer is built from AccountCreationState and WalletState; a
// request without a live session gets 401.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.util.UUID

class AccountRoutes(private val backend: BackendStandIn) {

    companion object {
        const val ISSUER_PRODUCTS = "/api/v1/customers/issuers/{id}/products"
        const val QUIZ = "/api/v1/customers/accounts/quiz"
        const val QUIZ_VALIDATION = "/api/v1/customers/accounts/quiz/validation"

        /** The issuers as MCIIssuer reads them (their products come from ISSUER_PRODUCTS). */
        internal fun issuers(state: AccountCreationState, url: (String?) -> String?) = JsonArray().apply {
            state.issuers.forEach { issuer ->
                add(JsonObject().apply {
                    addProperty("id", issuer.id)
                    addProperty("name", issuer.name)
                    addProperty("icon-url", url(issuer.iconPath))
                    add("ui", JsonObject().apply { addProperty("background-color", issuer.color) })
                })
            }
        }
    }

    private val accounts: AccountCreationState
        get() = backend.state.accountCreation

    val routes: Map<Pair<String, String>, (BackendStandIn.Request) -> BackendStandIn.Answer> = mapOf(
        ("GET" to ISSUER_PRODUCTS) to ::products,
        ("POST" to QUIZ) to ::quiz,
        ("POST" to QUIZ_VALIDATION) to ::validation
    )

    private fun products(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = backend.state.sessionCustomer(request.token) ?: return backend.noSession()
        val issuer = accounts.issuer(request.params.getValue("id")) ?: return noIssuer()
        val held = backend.state.wallet.accountsOf(customer.id)
        return BackendStandIn.Answer(200, JsonArray().apply {
            issuer.products.forEach { product ->
                // a product the customer holds and has not activated yet is in onboarding
                val onboarding = held.any { it.productId == product.id && it.status != "active" }
                add(JsonObject().apply {
                    addProperty("id", product.id)
                    addProperty("description", product.description)
                    addProperty("status", if (onboarding) "onboarding" else product.status)
                    addProperty("whitelabel-exclusive", false)
                    ActivationRoutes(backend).onboarding(customer.id, product.id)?.let { add("onboarding", it) }
                })
            }
        })
    }

    /** A new quiz for the product, unless the customer already has its account. */
    private fun quiz(request: BackendStandIn.Request): BackendStandIn.Answer = with(backend) {
        val customer = state.sessionCustomer(request.token) ?: return noSession()
        val body = jsonBody(request) ?: return invalid()
        val issuer = body.text("issuer-id")?.let { accounts.issuer(it) } ?: return noIssuer()
        val product = issuer.products.firstOrNull { it.id == body.text("product-id") }
            ?: return failure(404, "product-not-found", "Produto não encontrado", "Este emissor não oferece este produto.")
        if (state.wallet.accountsOf(customer.id).any { it.productId == product.id }) {
            return failure(409, "account-exists", "Você já tem esta conta", "Sua conta ${product.description} já está na carteira.")
        }
        val quiz = accounts.newQuiz(customer, issuer, product)
        BackendStandIn.Answer(200, JsonObject().apply {
            addProperty("customer-account-authentication-id", quiz.id)
            addProperty("status", "waiting-response")
            add("quiz", JsonArray().apply {
                quiz.questions.forEach { question ->
                    add(JsonObject().apply {
                        addProperty("question-id", question.id)
                        addProperty("question", question.question)
                        add("answers", JsonArray().apply { question.answers.forEach { add(it) } })
                    })
                }
            })
        })
    }

    /**
     * One try per quiz: every answer right opens the account in the wallet and answers it with the
     * texts of the success screen; otherwise the quiz is refused (422) and no account is made.
     */
    private fun validation(request: BackendStandIn.Request): BackendStandIn.Answer = with(backend) {
        val customer = state.sessionCustomer(request.token) ?: return noSession()
        val body = jsonBody(request) ?: return invalid()
        val quiz = body.text("customer-account-authentication-id")?.let { accounts.quizzes[it] }
            ?.takeIf { it.customerId == customer.id }
            ?: return failure(404, "quiz-not-found", "Questionário não encontrado", "Peça um novo questionário.")
        accounts.quizzes.remove(quiz.id)
        val given = body.getAsJsonArray("answers")?.mapNotNull { it as? JsonObject }
            ?.associate { it.text("question-id").orEmpty() to it.text("answer") }.orEmpty()
        val right = quiz.questions.count { given[it.id] == it.right }
        if (right < quiz.questions.size) {
            return failure(422, "quiz-denied", "Não foi possível confirmar seus dados", "As respostas não conferem com o seu cadastro.")
        }
        val product = quiz.product
        val account = WalletAccount("acc-" + UUID.randomUUID().toString().take(8), customer.id, product.kind,
            product.description, quiz.issuer.id, product.id, product.color, product.limit)
        state.wallet.accounts.add(account)
        BackendStandIn.Answer(200, JsonObject().apply {
            add("account", JsonObject().apply {
                addProperty("id", account.id)
                addProperty("type", account.kind)
                addProperty("status", account.status)
                addProperty("issuer-id", account.issuerId)
                addProperty("product-id", account.productId)
            })
            addProperty("success-title", "Conta criada")
            addProperty("success-message", "Sua conta ${product.description} já está na carteira.")
            addProperty("success-dismiss-title", "Ver carteira")
        })
    }

    private fun noIssuer() = backend.failure(404, "issuer-not-found", "Emissor não encontrado", "Este emissor não existe.")

    private fun invalid() = backend.failure(400, "invalid-request", "Pedido inválido", "O corpo do pedido não é um objeto JSON.")
}
