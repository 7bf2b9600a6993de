// The voucher and recharge paths of the backend stand-in (MarketplaceApi): creating a voucher, a
// phone or a TV recharge gives a pending transaction with the values the merchant offers;
// confirming it checks the amount against that offer and the password against the one-time
// password of the customer's accounts (the account token the app sends), which names the account
// that pays; a balance too low is refused; the debit goes through WalletState and the answer holds
// the code and the receipt. History lists the customer's purchases; stores are the merchant's.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class VoucherRoutes(private val backend: BackendStandIn) {

    companion object {
        const val VOUCHERS = "/api/v1/customers/vouchers"
        const val VOUCHER_HISTORY = "/api/v1/customers/vouchers/{merchant-id}"
        const val VOUCHER_CONFIRM = "/api/v1/customers/vouchers/{transaction-id}/confirm"
        const val STORES = "/api/v1/customers/vouchers/{merchant-id}/participating-stores"
        const val PHONE = "/api/v1/customers/cellphone_recharge"
        const val PHONE_CONFIRM = "/api/v1/customers/cellphone_recharge/{transaction-id}/confirm"
        const val TV = "/api/v1/customers/tv_recharge"
        const val TV_HISTORY = "/api/v1/customers/tv_recharge/{merchant-id}"
        const val TV_CONFIRM = "/api/v1/customers/tv_recharge/{transaction-id}/confirm"
    }

    private val state: BackendState
        get() = backend.state

    private val vouchers: VoucherState
        get() = state.vouchers

    val routes: Map<Pair<String, String>, (BackendStandIn.Request) -> BackendStandIn.Answer> = mapOf(
        ("POST" to VOUCHERS) to { r -> create(r, "voucher") },
        ("GET" to VOUCHER_HISTORY) to { r -> history(r, "voucher", r.params["merchant-id"]) },
        ("POST" to VOUCHER_CONFIRM) to { r -> confirm(r, "voucher") },
        ("GET" to STORES) to ::stores,
        ("POST" to PHONE) to { r -> create(r, "cellphone-recharge") },
        ("GET" to PHONE) to { r -> history(r, "cellphone-recharge", null) },
        ("POST" to PHONE_CONFIRM) to { r -> confirm(r, "cellphone-recharge") },
        ("POST" to TV) to { r -> create(r, "tv-recharge") },
        ("GET" to TV_HISTORY) to { r -> history(r, "tv-recharge", r.params["merchant-id"]) },
        ("POST" to TV_CONFIRM) to { r -> confirm(r, "tv-recharge") }
    )

    private fun invalid(message: String) = backend.failure(400, "invalid-request", "Pedido inválido", message)

    /** A pending purchase of the merchant, answered as MCIVoucher: its id and the offer's values. */
    private fun create(request: BackendStandIn.Request, kind: String): BackendStandIn.Answer {
        val customer = state.sessionCustomer(request.token) ?: return backend.noSession()
        val body = backend.jsonBody(request) ?: return invalid("O corpo do pedido não é um objeto JSON.")
        val merchantId = with(backend) { body.text("merchant-id") } ?: return invalid("Informe o estabelecimento.")
        val merchant = state.merchant(merchantId)?.takeIf { it.serviceType == kind }
            ?: return backend.failure(404, "merchant-not-found", "Estabelecimento não encontrado", "Este estabelecimento não vende isto.")
        val offer = vouchers.offers[merchant.id] ?: return invalid("${merchant.name} não tem valores à venda.")
        val phone = with(backend) { body.text("phone-number") }?.filter { it.isDigit() }
        if (kind == "cellphone-recharge" && (phone == null || phone.length !in 10..11)) return invalid("Informe um número de celular com DDD.")
        val pending = PendingPurchase(vouchers.nextId("trn"), customer.id, merchant.id, kind, offer, phone)
        vouchers.pending[pending.id] = pending
        return BackendStandIn.Answer(200, JsonObject().apply {
            addProperty("transaction-id", pending.id)
            offer.amounts?.let { add("amounts", JsonArray().apply { it.forEach { amount -> add(amount) } }) }
            offer.titled?.let {
                add("amounts-list", JsonArray().apply {
                    it.forEach { (amount, title) -> add(JsonObject().apply { addProperty("amount", amount); addProperty("title", title) }) }
                })
            }
            if (offer.min != null && offer.max != null) {
                add("amounts-range", JsonObject().apply {
                    addProperty("min-range", amount(offer.min))
                    addProperty("max-range", amount(offer.max))
                })
            }
        })
    }

    /**
     * Pays a pending purchase: the amount must be one the offer allows, the token the current
     * one-time password of one of the customer's accounts (that account pays), its balance enough.
     */
    private fun confirm(request: BackendStandIn.Request, kind: String): BackendStandIn.Answer {
        val customer = state.sessionCustomer(request.token) ?: return backend.noSession()
        val body = backend.jsonBody(request) ?: return invalid("O corpo do pedido não é um objeto JSON.")
        val pending = vouchers.pending[request.params.getValue("transaction-id")]?.takeIf { it.customerId == customer.id && it.kind == kind }
            ?: return backend.failure(404, "transaction-not-found", "Compra não encontrada", "Esta compra não existe ou já foi paga.")
        val amount = body.get("amount")?.takeIf { it.isJsonPrimitive }?.asDouble ?: return invalid("Informe o valor.")
        if (!pending.offer.allows(amount)) return invalid("O valor ${amount(amount)} não está entre os valores à venda.")
        val contract = with(backend) { body.text("contract") }
        if (kind == "tv-recharge" && contract == null) return invalid("Informe o CPF do titular.")
        val token = with(backend) { body.text("token") }.orEmpty()
        val account = state.wallet.accountsOf(customer.id).firstOrNull { state.payment.checkPassword(it.id, token) }
            ?: return backend.failure(403, "invalid-password", "Senha incorreta", "A senha da conta não confere.")
        if (account.balance < amount) {
            return backend.failure(422, "insufficient-balance", "Saldo insuficiente", "O saldo da conta não cobre esta compra.")
        }
        val merchant = state.merchant(pending.merchantId)!!
        val pin = if (kind == "voucher") code(merchant.id) else null
        val serial = if (kind == "voucher") vouchers.nextId("SER").uppercase() else null
        val transaction = state.wallet.addTransaction(account.id, -amount, merchant.name, merchant.id, pin = pin)
        vouchers.pending.remove(pending.id)
        val receipt = receiptOf(transaction, listOf(
            pin?.let { "Código: $it" },
            pending.phoneNumber?.let { "Celular: $it" },
            contract?.let { "CPF do titular: $it" },
            "Conta: ${account.description}"
        ))
        val purchase = Purchase(pending.id, customer.id, merchant.id, kind, account.id, amount, pin, serial, pending.phoneNumber, contract, receipt, transaction.date)
        vouchers.purchases.add(purchase)
        return BackendStandIn.Answer(200, json(purchase))
    }

    private fun history(request: BackendStandIn.Request, kind: String, merchantId: String?): BackendStandIn.Answer {
        val customer = state.sessionCustomer(request.token) ?: return backend.noSession()
        return BackendStandIn.Answer(200, JsonArray().apply { vouchers.purchasesOf(customer.id, kind, merchantId).forEach { add(json(it)) } })
    }

    /** The merchant's stores, as MCIMerchantStore reads them; the app sorts them by distance. */
    private fun stores(request: BackendStandIn.Request): BackendStandIn.Answer {
        state.sessionCustomer(request.token) ?: return backend.noSession()
        val merchantId = request.params.getValue("merchant-id")
        return BackendStandIn.Answer(200, JsonArray().apply {
            vouchers.stores.filter { it.merchantId == merchantId }.forEach { store ->
                add(JsonObject().apply {
                    addProperty("id", store.id)
                    addProperty("name", store.name)
                    addProperty("merchant_id", store.merchantId)
                    add("address", JsonObject().apply {
                        addProperty("street", store.street)
                        addProperty("city", store.city)
                        addProperty("country", "BR")
                    })
                    add("location", JsonObject().apply {
                        addProperty("latitude", store.latitude)
                        addProperty("longitude", store.longitude)
                    })
                })
            }
        })
    }

    /** A voucher code: the merchant's first letters and two groups of digits. */
    private fun code(merchantId: String): String {
        val digits = (1..8).map { "0123456789".random() }.joinToString("")
        return "${merchantId.filter { it.isLetter() }.take(3).uppercase()}-${digits.take(4)}-${digits.drop(4)}"
    }

    private fun json(purchase: Purchase) = JsonObject().apply {
        addProperty("id", purchase.id)
        addProperty("pin", purchase.pin)
        addProperty("serial", purchase.serial)
        addProperty("amount", amount(purchase.amount))
        addProperty("currency", "BRL")
        addProperty("receipt", purchase.receipt)
        addProperty("contract", purchase.contract)
        addProperty("phone-number", purchase.phoneNumber)
        addProperty("merchant-id", purchase.merchantId)
        addProperty("created-at", date(purchase.createdAt))
        state.merchant(purchase.merchantId)?.action?.url?.takeIf { purchase.pin != null }?.let {
            addProperty("action-url", backend.baseUrl.trimEnd('/') + it.replace("\\(pin)", purchase.pin!!))
        }
    }

    private fun amount(value: Double) = String.format(Locale.US, "%.2f", value)

    private fun date(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
}
