// The digital account activation paths of the backend stand-in (WalletApi): the data of the
// activation, its photos, the reprocess, how far each activation went (listed with the issuer's
// products by AccountRoutes), and the address of a ZIP code. Every answer is built
// from ActivationState and WalletState; a request without a live session gets 401.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Base64
import java.util.UUID

class ActivationRoutes(private val backend: BackendStandIn) {

    private val activation: ActivationState
        get() = backend.state.activation

    private val wallet: WalletState
        get() = backend.state.wallet

    val routes: Map<Pair<String, String>, (BackendStandIn.Request) -> BackendStandIn.Answer> = mapOf(
        ("POST" to "/api/v1/customers/digital-accounts") to ::submit,
        ("POST" to "/api/v1/customers/digital-accounts/images") to ::image,
        ("POST" to "/api/v1/customers/digital-accounts/reprocess") to ::reprocess,
        ("GET" to "/api/v1/addresses/zipcodes/{zipcode}") to ::address
    )

    /** The address of a known ZIP code. */
    private fun address(request: BackendStandIn.Request): BackendStandIn.Answer {
        backend.state.sessionCustomer(request.token) ?: return backend.noSession()
        val address = activation.addresses[request.params.getValue("zipcode")]
            ?: return backend.failure(404, "zipcode-not-found", "CEP", "Não encontramos este CEP.")
        return BackendStandIn.Answer(200, JsonObject().apply {
            addProperty("address", address.address)
            addProperty("neighborhood", address.neighborhood)
            addProperty("city", address.city)
            addProperty("federal-state", address.federalState)
        })
    }

    /** The activation's data; each field the steps ask for must be there and well formed. */
    private fun submit(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = backend.state.sessionCustomer(request.token) ?: return backend.noSession()
        val body = backend.jsonBody(request) ?: return invalid("O pedido não pôde ser lido.")
        val productId = with(backend) { body.text("product-id") } ?: return invalid("Falta o produto.")
        if (wallet.accountsOf(customer.id).none { it.productId == productId && it.status != "active" }) {
            // a product an issuer offers through the activation opens a pre-opened account with its first data
            val (issuer, product) = backend.state.accountCreation.issuers.flatMap { issuer -> issuer.products.map { issuer to it } }
                .firstOrNull { it.second.id == productId && it.second.status.startsWith("onboarding") }
                ?.takeIf { wallet.accountsOf(customer.id).none { it.productId == productId } }
                ?: return invalid("Não há conta a ativar para este produto.")
            wallet.accounts.add(WalletAccount("acc-" + UUID.randomUUID().toString().take(8), customer.id, product.kind,
                product.description, issuer.id, product.id, product.color, product.limit, "pre-opened"))
        }
        val wrong = listOf("name", "mother-name", "street", "neighborhood", "city", "federal-state")
            .filter { with(backend) { body.text(it) } == null }
            .plus(listOfNotNull(
                "zipcode".takeUnless { with(backend) { body.text("zipcode") }?.matches(Regex("\\d{8}")) == true },
                "number".takeUnless { body.get("number")?.asInt ?: 0 > 0 },
                "income".takeUnless { body.get("income")?.asInt ?: 0 >= 1 }
            ))
        if (wrong.isNotEmpty()) return invalid("Dados inválidos: ${wrong.joinToString()}.")
        val application = activation.application(customer.id, productId)
        if (application == null) {
            activation.applications.add(DigitalAccountApplication(customer.id, productId, body))
        } else {
            application.data = body
        }
        return BackendStandIn.Answer(204)
    }

    /** One photo, Base64 JPEG bytes; the selfie, the last one, settles the activation. */
    private fun image(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = backend.state.sessionCustomer(request.token) ?: return backend.noSession()
        val body = backend.jsonBody(request) ?: return invalid("O pedido não pôde ser lido.")
        val application = with(backend) { body.text("product-id") }?.let { activation.application(customer.id, it) }
            ?: return invalid("Envie seus dados antes das fotos.")
        val type = with(backend) { body.text("type") }?.takeIf { it in activation.requiredImages }
            ?: return invalid("Tipo de foto desconhecido.")
        val bytes = with(backend) { body.text("image") }?.let(::decode)
        if (bytes == null || bytes.size < 3 || bytes[0] != 0xFF.toByte() || bytes[1] != 0xD8.toByte()) {
            return invalid("A foto não pôde ser lida.")
        }
        application.images[type] = bytes
        if (type == "selfie") activation.settle(application, wallet)
        return BackendStandIn.Answer(204)
    }

    /** Settles the activation again; a photo still missing is named in the refusal. */
    private fun reprocess(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = backend.state.sessionCustomer(request.token) ?: return backend.noSession()
        val body = backend.jsonBody(request) ?: return invalid("O pedido não pôde ser lido.")
        val application = with(backend) { body.text("product-id") }?.let { activation.application(customer.id, it) }
            ?: return invalid("Não há ativação para este produto.")
        val missing = activation.settle(application, wallet)
        if (missing.isNotEmpty()) return invalid("Faltam as fotos: ${missing.joinToString()}.")
        return BackendStandIn.Answer(204)
    }

    /** The issuer's products of the customer's accounts, each with its activation's progress. */
    /** How far the customer's activation of the product went (AccountRoutes lists it with the product). */
    internal fun onboarding(customerId: String, productId: String): JsonObject? =
        activation.application(customerId, productId)?.let { application ->
            JsonObject().apply {
                addProperty("status", if (application.activated) "done" else "pending")
                addProperty("image-doc-front", "doc_front" in application.images)
                addProperty("image-doc-back", "doc_back" in application.images)
                addProperty("image-selfie", "selfie" in application.images)
                addProperty("doc-type", "RG")
            }
        }

    /** Base64 in either alphabet, with or without line breaks; null when it is not Base64. */
    internal fun decode(text: String): ByteArray? = try {
        Base64.getDecoder().decode(text.replace(Regex("\\s"), "").replace('-', '+').replace('_', '/'))
    } catch (e: IllegalArgumentException) {
        null
    }

    private fun invalid(message: String) = backend.failure(422, "invalid-activation", "Ativação", message)
}
