// The taxi routes of the backend stand-in (CustomerApi's /api/v1/customers/99/... and
// AddressSearchApi's text search and reverse geocode): each answer is computed from TaxiState and
// the request, for the customer of the session; a ride is paid from the wallet (WalletState).
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TaxiRoutes(private val backend: BackendStandIn) {

    private val state get() = backend.state
    private val taxi get() = backend.state.taxi

    val routes: Map<Pair<String, String>, (BackendStandIn.Request) -> BackendStandIn.Answer> = mapOf(
        ("POST" to "/api/v1/maps/textsearch") to ::search,
        ("POST" to "/api/v1/maps/reversegeocode") to ::reverseGeocode,
        ("GET" to "$BASE/addresses") to ::addresses,
        ("POST" to "$BASE/address") to ::addAddress,
        ("PUT" to "$BASE/address/{id}") to ::updateAddress,
        ("POST" to "$BASE/budget") to ::budget,
        ("POST" to "$BASE/ride") to ::createRide,
        ("GET" to "$BASE/ride") to ::rideStatus,
        ("GET" to "$BASE/ride/{ride_id}") to ::ride,
        ("GET" to "$BASE/history") to ::history
    )

    private fun invalid(message: String) = with(backend) { failure(400, "invalid-request", "Pedido inválido", message) }

    private fun number(body: JsonObject, key: String): Double? =
        body.get(key)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()

    /** The places whose name holds the text, nearest to the given point first. */
    private fun search(request: BackendStandIn.Request): BackendStandIn.Answer {
        val body = backend.jsonBody(request) ?: return invalid("O corpo do pedido não é um objeto JSON.")
        val text = with(backend) { body.text("text") } ?: return invalid("Informe o texto da busca.")
        val places = taxi.search(text, number(body, "latitude") ?: 0.0, number(body, "longitude") ?: 0.0)
        return BackendStandIn.Answer(200, JsonArray().apply {
            places.forEach { place ->
                add(JsonObject().apply {
                    addProperty("name", place.name)
                    addProperty("address", place.address)
                    addProperty("formatted-address", "${place.name}, ${place.address}")
                    add("coordinates", point(place.latitude, place.longitude))
                })
            }
        })
    }

    /** The known place nearest to the point: its address, coordinates, street name and number. */
    private fun reverseGeocode(request: BackendStandIn.Request): BackendStandIn.Answer {
        val body = backend.jsonBody(request) ?: return invalid("O corpo do pedido não é um objeto JSON.")
        val latitude = number(body, "latitude") ?: return invalid("Informe a latitude.")
        val longitude = number(body, "longitude") ?: return invalid("Informe a longitude.")
        val place = taxi.places.minByOrNull { TaxiState.kilometres(latitude, longitude, it.latitude, it.longitude) }
            ?: return backend.failure(404, "address-not-found", "Endereço não encontrado", "Nenhum endereço perto deste ponto.")
        return BackendStandIn.Answer(200, JsonObject().apply {
            addProperty("formatted-address", "${place.name}, ${place.address}")
            add("coordinates", point(place.latitude, place.longitude))
            add("addressComponents", JsonObject().apply {
                addProperty("street-name", place.name.substringBefore(", "))
                addProperty("street-number", place.name.substringAfter(", ", ""))
            })
        })
    }

    private fun addresses(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = state.sessionCustomer(request.token) ?: return backend.noSession()
        return BackendStandIn.Answer(200, savedAddresses(customer.id))
    }

    /** Saves a new address of the customer at the place in the body, with its type and name. */
    private fun addAddress(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = state.sessionCustomer(request.token) ?: return backend.noSession()
        val body = backend.jsonBody(request) ?: return invalid("O corpo do pedido não é um objeto JSON.")
        val latitude = number(body, "latitude") ?: return invalid("Informe a latitude.")
        val longitude = number(body, "longitude") ?: return invalid("Informe a longitude.")
        val fullAddress = with(backend) { body.text("full-address") } ?: return invalid("Informe o endereço.")
        val saved = SavedAddress(taxi.nextId("addr"), customer.id, with(backend) { body.text("type") }, with(backend) { body.text("name") },
            Place(fullAddress, fullAddress, latitude, longitude), with(backend) { body.text("reference") })
        taxi.addresses.add(saved)
        return BackendStandIn.Answer(200, savedAddress(saved))
    }

    /** Moves a saved address of the customer to the place in the body; 404 for another's id. */
    private fun updateAddress(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = state.sessionCustomer(request.token) ?: return backend.noSession()
        val saved = taxi.addresses.firstOrNull { it.id == request.params["id"] && it.customerId == customer.id }
            ?: return backend.failure(404, "address-not-found", "Endereço não encontrado", "Este endereço não existe mais.")
        val body = backend.jsonBody(request) ?: return invalid("O corpo do pedido não é um objeto JSON.")
        val latitude = number(body, "latitude") ?: return invalid("Informe a latitude.")
        val longitude = number(body, "longitude") ?: return invalid("Informe a longitude.")
        val fullAddress = with(backend) { body.text("full-address") } ?: return invalid("Informe o endereço.")
        saved.place = Place(fullAddress, fullAddress, latitude, longitude)
        saved.name = with(backend) { body.text("name") } ?: saved.name
        saved.reference = with(backend) { body.text("reference") }
        return BackendStandIn.Answer(200, savedAddress(saved))
    }

    /** An estimate per category, its fare from the distance between the two points. */
    private fun budget(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = state.sessionCustomer(request.token) ?: return backend.noSession()
        val body = backend.jsonBody(request) ?: return invalid("O corpo do pedido não é um objeto JSON.")
        val points = listOf("from-lat", "from-long", "to-lat", "to-long").map { number(body, it) ?: return invalid("Informe $it.") }
        val budget = taxi.estimate(customer.id, taxi.placeAt(points[0], points[1], null), taxi.placeAt(points[2], points[3], null))
        return BackendStandIn.Answer(200, JsonObject().apply {
            addProperty("transaction-id", budget.transactionId)
            add("categories", JsonArray().apply {
                TaxiState.CATEGORIES.forEach { category ->
                    add(JsonObject().apply {
                        addProperty("id", category.id)
                        addProperty("name", category.name)
                        addProperty("eta", category.eta)
                        addProperty("lower-fare", TaxiState.fare(category, budget.kilometres))
                        addProperty("upper-fare", TaxiState.fare(category, budget.kilometres * 1.2))
                        addProperty("currency-code", "BRL")
                    })
                }
            })
        })
    }

    /**
     * Creates the ride of an estimate of this customer, in the category and at the fare the
     * estimate gave, and pays it: the body's cpf must be the customer's and its token the current
     * password of one of the customer's active accounts with enough balance, which is debited. The
     * ride starts waiting for drivers.
     */
    private fun createRide(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = state.sessionCustomer(request.token) ?: return backend.noSession()
        val body = backend.jsonBody(request) ?: return invalid("O corpo do pedido não é um objeto JSON.")
        val budget = taxi.budgets[with(backend) { body.text("transaction-id") }]?.takeIf { it.customerId == customer.id }
            ?: return invalid("A estimativa não existe mais. Peça outra.")
        val category = TaxiState.CATEGORIES.firstOrNull { it.id == with(backend) { body.text("category-id") } }
            ?: return invalid("Escolha uma categoria.")
        val amount = TaxiState.fare(category, budget.kilometres)
        if (with(backend) { body.text("amount") }?.toDoubleOrNull() != amount.toDouble()) {
            return invalid("O valor não confere com a estimativa.")
        }
        val token = with(backend) { body.text("token") }.orEmpty()
        val account = state.wallet.accountsOf(customer.id).filter { it.status == "active" }.firstOrNull { state.payment.checkPassword(it.id, token) }
        if (with(backend) { body.text("cpf") }?.filter { it.isDigit() } != customer.cpf || account == null) {
            return backend.failure(403, "invalid-password", "Senha incorreta", "A senha da conta não confere.")
        }
        if (account.balance < amount.toDouble()) {
            return backend.failure(422, "insufficient-balance", "Saldo insuficiente", "O saldo da conta não cobre esta corrida.")
        }
        val ride = Ride(
            id = taxi.nextId("ride"),
            customerId = customer.id,
            from = budget.from.copy(name = with(backend) { body.text("from-street") } ?: budget.from.name),
            to = budget.to.copy(name = with(backend) { body.text("to-street") } ?: budget.to.name),
            categoryId = category.id,
            amount = amount,
            phoneNumber = with(backend) { body.text("phone-number") } ?: customer.phoneNumber,
            createdAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date())
        )
        taxi.rides.add(ride)
        val merchant = with(backend) { body.text("merchant-id") }?.let { state.merchant(it) }
        state.wallet.debit(account.id, amount.toDouble(), merchant?.name.orEmpty(), merchant?.id)
        return BackendStandIn.Answer(200, JsonObject().apply { addProperty("ride-id", ride.id) })
    }

    /** The ride under way (a read), the places of past rides and the saved addresses. */
    private fun rideStatus(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = state.sessionCustomer(request.token) ?: return backend.noSession()
        return BackendStandIn.Answer(200, JsonObject().apply {
            taxi.currentRide(customer.id)?.let { add("ride", rideData(it)) }
            add("last-rides", JsonArray().apply {
                taxi.rides.filter { it.customerId == customer.id }.map { it.to }.distinct().forEach { add(address(it)) }
            })
            add("addresses", savedAddresses(customer.id))
        })
    }

    private fun ride(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = state.sessionCustomer(request.token) ?: return backend.noSession()
        val ride = taxi.rides.firstOrNull { it.id == request.params["ride_id"] && it.customerId == customer.id }
            ?: return backend.failure(404, "ride-not-found", "Corrida não encontrada", "Esta corrida não existe.")
        return BackendStandIn.Answer(200, rideData(ride))
    }

    /** The customer's rides, newest first. */
    private fun history(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = state.sessionCustomer(request.token) ?: return backend.noSession()
        return BackendStandIn.Answer(200, JsonArray().apply {
            taxi.rides.filter { it.customerId == customer.id }.asReversed().forEach { ride ->
                add(JsonObject().apply {
                    addProperty("id", ride.id)
                    addProperty("amount", ride.amount)
                    addProperty("receipt", ride.id)
                    add("address", address(ride.to))
                    add("location", point(ride.from.latitude, ride.from.longitude))
                    addProperty("created-at", ride.createdAt)
                })
            }
        })
    }

    private fun rideData(ride: Ride): JsonObject {
        val status = taxi.read(ride)
        val (latitude, longitude) = taxi.driverPosition(ride)
        return JsonObject().apply {
            add("from", address(ride.from))
            add("to", address(ride.to))
            addProperty("phone-number", ride.phoneNumber)
            addProperty("category-id", ride.categoryId)
            addProperty("status", status)
            add("running", JsonObject().apply {
                addProperty("ride-id", ride.id)
                if (status != TaxiState.STATUSES.first()) {
                    add("driver", JsonObject().apply {
                        addProperty("full-name", "João Motorista")
                        addProperty("car-model", "Onix prata")
                        addProperty("car-plate", "FGH-1234")
                        add("position", point(latitude, longitude))
                    })
                }
            })
        }
    }

    private fun savedAddresses(customerId: String) = JsonArray().apply {
        taxi.addresses.filter { it.customerId == customerId }.forEach { add(savedAddress(it)) }
    }

    private fun savedAddress(saved: SavedAddress) = JsonObject().apply {
        addProperty("id", saved.id)
        addProperty("type", saved.type)
        addProperty("name", saved.name)
        add("address", address(saved.place).apply { addProperty("reference", saved.reference) })
    }

    private fun address(place: Place) = point(place.latitude, place.longitude).apply {
        addProperty("full-address", place.address)
        addProperty("street", place.name)
    }

    private fun point(latitude: Double, longitude: Double) = JsonObject().apply {
        addProperty("latitude", latitude)
        addProperty("longitude", longitude)
    }

    companion object {
        const val BASE = "/api/v1/customers/99"
    }
}
