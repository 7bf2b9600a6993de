// The second generation's paths of the backend stand-in: the professions a customer picks from
// (ProfessionApi), the register documents with their tokens and the customer's agreement to them
// (WalletApi), and the migration of a customer's account: its new photos and its data. Answers are
// built from ActivationV2State; a request without a live session gets 401.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class ActivationV2Routes(private val backend: BackendStandIn) {

    private val state: ActivationV2State
        get() = backend.state.activationV2

    val routes: Map<Pair<String, String>, (BackendStandIn.Request) -> BackendStandIn.Answer> = mapOf(
        ("GET" to "/api/v1/professions") to ::professions,
        ("GET" to "/api/v1/customers/register-docs") to ::registerDocs,
        ("POST" to "/api/v1/customers/register-docs/agreement") to ::agreement,
        ("POST" to "/api/v1/customers/digital-accounts/migration/images") to ::migrationImage,
        ("POST" to "/api/v1/customers/digital-accounts/migration") to ::migration
    )

    private fun professions(request: BackendStandIn.Request): BackendStandIn.Answer {
        backend.state.sessionCustomer(request.token) ?: return backend.noSession()
        return BackendStandIn.Answer(200, JsonArray().apply {
            state.professions.forEach { (id, name) ->
                add(JsonObject().apply { addProperty("id", id); addProperty("name", name) })
            }
        })
    }

    private fun registerDocs(request: BackendStandIn.Request): BackendStandIn.Answer {
        backend.state.sessionCustomer(request.token) ?: return backend.noSession()
        return BackendStandIn.Answer(200, JsonArray().apply {
            state.registerDocs.forEach { doc ->
                add(JsonObject().apply {
                    addProperty("type", doc.type)
                    addProperty("token", doc.token)
                    addProperty("reg-doc-obj", doc.text)
                })
            }
        })
    }

    /** Records the tokens the customer agreed to; a token the stand-in never gave is refused. */
    private fun agreement(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = backend.state.sessionCustomer(request.token) ?: return backend.noSession()
        val tokens = backend.jsonBody(request)?.getAsJsonArray("tokens")?.map { it.asString }.orEmpty()
        if (tokens.isEmpty() || tokens.any { token -> state.registerDocs.none { it.token == token } }) {
            return backend.failure(422, "invalid-tokens", "Termos", "Documento desconhecido.")
        }
        state.agreements.getOrPut(customer.id) { LinkedHashSet() }.addAll(tokens)
        return BackendStandIn.Answer(204, null)
    }

    /** The migration of one of the customer's accounts, named by customer-account-id; null if it is not theirs. */
    private fun migrationOf(customerId: String, body: JsonObject): ActivationV2State.Migration? {
        val accountId = with(backend) { body.text("customer-account-id") } ?: return null
        if (backend.state.wallet.accountsOf(customerId).none { it.id == accountId }) return null
        return state.migrations.getOrPut(accountId) { ActivationV2State.Migration(customerId, accountId) }
    }

    /** One new photo of the migration, Base64 JPEG bytes of a type the activation takes. */
    private fun migrationImage(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = backend.state.sessionCustomer(request.token) ?: return backend.noSession()
        val body = backend.jsonBody(request) ?: return invalid("O pedido não pôde ser lido.")
        val migration = migrationOf(customer.id, body) ?: return invalid("Conta desconhecida.")
        val type = with(backend) { body.text("type") }?.takeIf { it in backend.state.activation.requiredImages }
            ?: return invalid("Tipo de foto desconhecido.")
        val bytes = with(backend) { body.text("image") }?.let(photos::decode)
        if (bytes == null || bytes.size < 3 || bytes[0] != 0xFF.toByte() || bytes[1] != 0xD8.toByte()) {
            return invalid("A foto não pôde ser lida.")
        }
        migration.images[type] = bytes
        settle(migration)
        return BackendStandIn.Answer(204)
    }

    /** The migration's data: agreed register-document tokens, a known profession and the mother's name. */
    private fun migration(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = backend.state.sessionCustomer(request.token) ?: return backend.noSession()
        val body = backend.jsonBody(request) ?: return invalid("O pedido não pôde ser lido.")
        val migration = migrationOf(customer.id, body) ?: return invalid("Conta desconhecida.")
        val tokens = body.getAsJsonArray("terms-and-conditions-tokens")?.map { it.asString }.orEmpty()
        if (tokens.isEmpty() || !state.agreements[customer.id].orEmpty().containsAll(tokens)) {
            return invalid("Aceite os termos antes da migração.")
        }
        // The birth date, the document's date and its issuer come only when the app has them.
        val wrong = listOf("mother-name")
            .filter { with(backend) { body.text(it) } == null }
            .plus(listOfNotNull("profession-id".takeUnless {
                state.professions.any { (id, _) -> id.toString() == with(backend) { body.text("profession-id") } }
            }))
        if (wrong.isNotEmpty()) return invalid("Dados inválidos: ${wrong.joinToString()}.")
        migration.data = body
        settle(migration)
        return BackendStandIn.Answer(204)
    }

    /** Done once the data and every photo came. */
    private fun settle(migration: ActivationV2State.Migration) {
        migration.migrated = migration.data != null &&
            backend.state.activation.requiredImages.all { it in migration.images }
    }

    private val photos = ActivationRoutes(backend)

    private fun invalid(message: String) = backend.failure(422, "invalid-migration", "Migração", message)
}
