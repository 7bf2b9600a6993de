// The second generation's paths of the backend stand-in: the professions a customer picks from
// (ProfessionApi), the register documents with their tokens and the customer's agreement to them
// (WalletApi). Answers are built from ActivationV2State; a request without a live session gets 401.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class ActivationV2Routes(private val backend: BackendStandIn) {

    private val state: ActivationV2State
        get() = backend.state.activationV2

    val routes: Map<Pair<String, String>, (BackendStandIn.Request) -> BackendStandIn.Answer> = mapOf(
        ("GET" to "/api/v1/professions") to ::professions,
        ("GET" to "/api/v1/customers/register-docs") to ::registerDocs,
        ("POST" to "/api/v1/customers/register-docs/agreement") to ::agreement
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
}
