// The offline payment paths of the backend stand-in (PaymentApi): establishments sorted by their
// distance from the request's location, a payment made from a merchant's code, and its
// confirmation, which checks the account's token password and debits that account in the wallet.
// Every answer is built from PaymentState and WalletState; a request without a live session gets 401.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class PaymentRoutes(private val backend: BackendStandIn) {

    companion object {
        const val ESTABLISHMENTS = "/api/v1/payments/establishments"
        const val PAYMENTS = "/api/v1/payments"
        const val CONFIRM = "/api/v1/payments/{id}/confirm"

        /** The home's settings.availability: which ways of paying by QR code are on. */
        fun availability(payment: PaymentState) = JsonObject().apply {
            add("payment", JsonObject().apply {
                add("qr-code", JsonObject().apply {
                    add("reading", JsonObject().apply { addProperty("enabled", payment.qrReading) })
                    add("writing", JsonObject().apply { addProperty("enabled", payment.qrWriting) })
                })
            })
        }
    }

    private val payment: PaymentState
        get() = backend.state.payment

    val routes: Map<Pair<String, String>, (BackendStandIn.Request) -> BackendStandIn.Answer> = mapOf(
        ("GET" to ESTABLISHMENTS) to ::establishments,
        ("POST" to PAYMENTS) to ::create,
        ("POST" to CONFIRM) to ::confirm
    )

    /** Without a location the establishments come in the state's order, with no distance. */
    private fun establishments(request: BackendStandIn.Request): BackendStandIn.Answer {
        backend.state.sessionCustomer(request.token) ?: return backend.noSession()
        val latitude = request.query("latitude")?.toDoubleOrNull()
        val longitude = request.query("longitude")?.toDoubleOrNull()
        val withDistance = payment.establishments.map { establishment ->
            establishment to if (latitude != null && longitude != null)
                distanceKm(latitude, longitude, establishment.latitude, establishment.longitude) else null
        }.sortedBy { it.second ?: 0.0 }
        return BackendStandIn.Answer(200, JsonArray().apply {
            withDistance.forEach { (establishment, distance) ->
                add(JsonObject().apply {
                    addProperty("id", establishment.id)
                    addProperty("name", establishment.name)
                    addProperty("description", establishment.description)
                    add("location", JsonObject().apply {
                        addProperty("latitude", establishment.latitude)
                        addProperty("longitude", establishment.longitude)
                        addProperty("distance", distance?.let { String.format(Locale.US, "%.1f km", it) } ?: "")
                    })
                    add("address", JsonObject().apply { addProperty("short-address", establishment.shortAddress) })
                })
            }
        })
    }

    /** A known code gives the purchase to pay; an unknown one is refused. */
    private fun create(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = backend.state.sessionCustomer(request.token) ?: return backend.noSession()
        val body = backend.jsonBody(request) ?: return invalidCode()
        val code = with(backend) { body.text("qrcode") }?.let { payment.codes[it] } ?: return invalidCode()
        val establishment = payment.establishment(code.establishmentId) ?: return invalidCode()
        val made = OfflinePayment(UUID.randomUUID().toString(), customer.id, code, Date())
        payment.payments[made.id] = made
        return BackendStandIn.Answer(200, JsonObject().apply {
            addProperty("transaction-id", made.id)
            addProperty("merchant-name", establishment.name)
            addProperty("amount", String.format(Locale.US, "%.2f", code.amount))
            add("allowed-sources", JsonArray().apply { add("private-label"); add("digital") })
            addProperty("created-at", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(made.createdAt))
        })
    }

    /**
     * The body's cpf must be the customer's and its token the current password of one of the
     * customer's active accounts with enough balance: that account is debited.
     */
    private fun confirm(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = backend.state.sessionCustomer(request.token) ?: return backend.noSession()
        val made = payment.payments[request.params.getValue("id")]?.takeIf { it.customerId == customer.id }
            ?: return backend.failure(404, "payment-not-found", "Pagamento não encontrado", "Este pagamento não existe.")
        if (made.accountId != null) {
            return backend.failure(409, "payment-already-confirmed", "Pagamento já realizado", "Este pagamento já foi confirmado.")
        }
        val body = backend.jsonBody(request) ?: JsonObject()
        val cpf = with(backend) { body.text("cpf") }?.filter { it.isDigit() }
        val token = with(backend) { body.text("token") }.orEmpty()
        val account = backend.state.wallet.accountsOf(customer.id)
            .filter { it.status == "active" }
            .firstOrNull { payment.checkPassword(it.id, token) }
        if (cpf != customer.cpf || account == null) {
            return backend.failure(422, "invalid-token", "Código inválido", "Não foi possível validar o pagamento. Tente de novo.")
        }
        if (account.balance < made.code.amount) {
            return backend.failure(422, "insufficient-balance", "Saldo insuficiente", "O saldo da conta não cobre este pagamento.")
        }
        val establishment = payment.establishment(made.code.establishmentId)
        backend.state.wallet.debit(account.id, made.code.amount, establishment?.name.orEmpty(), establishment?.id)
        made.accountId = account.id
        return BackendStandIn.Answer(200, JsonObject().apply {
            addProperty("transaction-id", made.id)
            addProperty("status", "approved")
        })
    }

    private fun invalidCode() =
        backend.failure(404, "invalid-qrcode", "QR Code inválido", "Este QR Code não é de um pagamento conhecido.")

    /** Great-circle distance (haversine) in kilometres. */
    private fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(a))
    }
}
