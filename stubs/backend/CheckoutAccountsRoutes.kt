// The least of the wallet's accounts route (WalletApi's GET /api/v1/customers/accounts) that the
// taxi checkout needs: one active digital account per customer, whose marketplace limit is what
// is left of 500.00 after the customer's rides. The wallet part of the stand-in replaces it.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class CheckoutAccountsRoutes(private val backend: BackendStandIn) {

    val routes: Map<Pair<String, String>, (BackendStandIn.Request) -> BackendStandIn.Answer> = mapOf(
        ("GET" to "/api/v1/customers/accounts") to ::accounts
    )

    private fun accounts(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = backend.state.sessionCustomer(request.token) ?: return backend.noSession()
        val spent = backend.state.taxi.rides.filter { it.customerId == customer.id }.sumOf { it.amount.toDouble() }
        return BackendStandIn.Answer(200, JsonArray().apply {
            add(JsonObject().apply {
                addProperty("id", "acc-${customer.id}")
                addProperty("type", "digital")
                addProperty("status", "active")
                addProperty("product-id", "merci-digital")
                add("balance", JsonObject().apply {
                    add("limits", JsonObject().apply {
                        add("marketplace", JsonObject().apply {
                            addProperty("available-limit", 500.0 - spent)
                            addProperty("show-details", true)
                        })
                    })
                })
            })
        })
    }
}
