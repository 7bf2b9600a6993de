// The wallet paths of the backend stand-in (WalletApi): the session customer's accounts with
// their balance and limits, one account, the refresh of an account (recomputes its balance from
// its transactions), an account's transactions and one transaction's details with its receipt.
// Every answer is built from WalletState; a request without a live session gets 401.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class WalletRoutes(private val backend: BackendStandIn) {

    companion object {
        const val ACCOUNTS = "/api/v1/customers/accounts"
        const val ACCOUNT = "/api/v1/customers/accounts/{id}"
        const val ACCOUNT_REFRESH = "/api/v1/customers/accounts/{id}/refresh"
        const val WALLET_ACCOUNT_REFRESH = "/api/v1/customers/wallet/accounts/{id}/refresh"
        const val TRANSACTIONS = "/api/v1/customers/accounts/{id}/transactions"
        const val TRANSACTION = "/api/v1/customers/transactions/{id}"
    }

    private val wallet: WalletState
        get() = backend.state.wallet

    val routes: Map<Pair<String, String>, (BackendStandIn.Request) -> BackendStandIn.Answer> = mapOf(
        ("GET" to ACCOUNTS) to ::accounts,
        ("GET" to ACCOUNT) to ::account,
        ("POST" to ACCOUNT_REFRESH) to ::refresh,
        ("POST" to WALLET_ACCOUNT_REFRESH) to ::refresh,
        ("GET" to TRANSACTIONS) to ::transactions,
        ("GET" to TRANSACTION) to ::transaction
    )

    private fun accounts(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = backend.state.sessionCustomer(request.token) ?: return backend.noSession()
        return BackendStandIn.Answer(200, JsonArray().apply { wallet.accountsOf(customer.id).forEach { add(json(it)) } })
    }

    private fun account(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = backend.state.sessionCustomer(request.token) ?: return backend.noSession()
        val account = wallet.account(customer.id, request.params.getValue("id")) ?: return noAccount()
        return BackendStandIn.Answer(200, json(account))
    }

    private fun refresh(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = backend.state.sessionCustomer(request.token) ?: return backend.noSession()
        val account = wallet.account(customer.id, request.params.getValue("id")) ?: return noAccount()
        wallet.refresh(account)
        return BackendStandIn.Answer(204)
    }

    private fun transactions(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = backend.state.sessionCustomer(request.token) ?: return backend.noSession()
        val account = wallet.account(customer.id, request.params.getValue("id")) ?: return noAccount()
        return BackendStandIn.Answer(200, JsonArray().apply {
            wallet.transactionsOf(account.id).forEach { transaction ->
                add(JsonObject().apply {
                    addProperty("id", transaction.id)
                    addProperty("amount", amount(transaction.amount))
                    addProperty("post-date", date(transaction.date))
                    add("merchant", JsonObject().apply {
                        addProperty("id", transaction.merchantId)
                        addProperty("name", transaction.description)
                        addProperty("icon", backend.state.merchant(transaction.merchantId.orEmpty())?.iconPath?.let { backend.baseUrl.trimEnd('/') + it })
                    })
                    addProperty("status", transaction.status)
                    addProperty("type", transaction.type)
                })
            }
        })
    }

    /** The details the receipt shows: a confirmed purchase is "approved". */
    private fun transaction(request: BackendStandIn.Request): BackendStandIn.Answer {
        val customer = backend.state.sessionCustomer(request.token) ?: return backend.noSession()
        val transaction = wallet.transaction(customer.id, request.params.getValue("id"))
            ?: return backend.failure(404, "transaction-not-found", "Transação não encontrada", "Esta transação não existe.")
        val merchant = backend.state.merchant(transaction.merchantId.orEmpty())
        return BackendStandIn.Answer(200, JsonObject().apply {
            add("payload", JsonObject().apply {
                addProperty("id", transaction.id)
                addProperty("merchant-id", transaction.merchantId)
                addProperty("amount", amount(-transaction.amount))
                addProperty("pin", transaction.pin)
                addProperty("receipt", receiptOf(transaction, listOf(transaction.pin?.let { "Código: $it" })))
                addProperty("status", if (transaction.status == "confirmed") "approved" else transaction.status)
                addProperty("created-at", date(transaction.date))
            })
            addProperty("service-type", merchant?.serviceType)
        })
    }

    private fun noAccount() = backend.failure(404, "account-not-found", "Conta não encontrada", "Esta conta não existe.")

    /** An account as MCICustomerAccount reads it: the balance is what the marketplace and the wallet can spend. */
    private fun json(account: WalletAccount) = JsonObject().apply {
        addProperty("id", account.id)
        addProperty("type", account.kind)
        addProperty("status", account.status)
        addProperty("issuer-id", account.issuerId)
        addProperty("product-id", account.productId)
        add("product", JsonObject().apply {
            addProperty("id", account.productId)
            addProperty("type", account.kind)
            addProperty("description", account.description)
            addProperty("allow-marketplace", true)
            addProperty("allow-withdrawal", false)
            addProperty("allow-payment", true)
        })
        add("token", JsonObject().apply { addProperty("url", backend.state.payment.tokenUrl(account.id)) })
        add("ui", JsonObject().apply { addProperty("background-color", account.color) })
        val available = JsonObject().apply {
            addProperty("available-limit", account.balance)
            addProperty("show-details", true)
        }
        add("balance", JsonObject().apply {
            add("limits", JsonObject().apply {
                add("marketplace", available)
                add("payment", available)
                add("wallet", available)
            })
        })
        val openCosts = wallet.openCosts(account.id)
        add("external-limits", JsonObject().apply {
            addProperty("total-limit", account.limit)
            addProperty("open-costs", openCosts)
            addProperty("available-limit", account.balance)
            addProperty("merci-limit", account.balance)
            addProperty("installment-limit", 0.0)
            addProperty("available-installment-limit", 0.0)
            addProperty("withdraw-limit", 0.0)
            addProperty("available-withdraw-limit", 0.0)
        })
        add("wallet-actions", JsonArray())
    }
}

private fun amount(value: Double) = String.format(Locale.US, "%.2f", value)

private fun date(date: Date): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

/**
 * A purchase's receipt: the merchant and value of its wallet transaction, each detail that has
 * one (code, phone, holder's CPF, account), the date and the authentication (the transaction's id).
 */
internal fun receiptOf(transaction: WalletTransaction, details: List<String?>): String =
    (listOf("COMPROVANTE DE COMPRA", transaction.description, "Valor: R$ ${amount(-transaction.amount).replace('.', ',')}") +
        details + listOf("Data: ${date(transaction.date)}", "Autenticação: ${transaction.id}"))
        .filterNotNull().joinToString("\n")
