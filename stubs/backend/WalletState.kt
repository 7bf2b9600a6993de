// The customers' wallets in the backend stand-in: accounts (kind, limit, balance) and their
// transactions. A purchase anywhere in the app (checkout, vouchers, recharge) debits an account
// through addTransaction; the balance is recomputed from the transactions on every change and on
// each refresh the app asks for.
package backend


import java.util.Date
import java.util.UUID

/**
 * kind is the wire value of MCIAccountType ("private-label", "digital"), status that of
 * MCICustomerAccountStatus. balance is what is left of limit once the transactions are counted.
 */
data class WalletAccount(
    val id: String,
    val customerId: String,
    val kind: String,
    val description: String,
    val issuerId: String,
    val productId: String,
    val color: String,
    val limit: Double,
    var status: String = "active",
    var balance: Double = limit
)

/**
 * amount is negative for a purchase; description is what the statement shows (the merchant's
 * name). receipt holds the voucher code or the like that the receipt shows.
 */
data class WalletTransaction(
    val id: String,
    val accountId: String,
    val date: Date,
    val amount: Double,
    val description: String,
    val merchantId: String?,
    val type: String = "purchase",
    val status: String = "confirmed",
    val pin: String? = null
)

class WalletState {
    val accounts: MutableList<WalletAccount> = ArrayList()
    val transactions: MutableList<WalletTransaction> = ArrayList()

    fun accountsOf(customerId: String): List<WalletAccount> = accounts.filter { it.customerId == customerId }

    fun account(customerId: String, accountId: String): WalletAccount? =
        accounts.firstOrNull { it.customerId == customerId && it.id == accountId }

    /** The account's transactions, newest first. */
    fun transactionsOf(accountId: String): List<WalletTransaction> =
        transactions.filter { it.accountId == accountId }.sortedByDescending { it.date }

    fun transaction(customerId: String, transactionId: String): WalletTransaction? =
        transactions.firstOrNull { it.id == transactionId && account(customerId, it.accountId) != null }

    /** Money spent and not yet paid: the sum of the account's transactions (0 or less). */
    fun openCosts(accountId: String): Double = transactions.filter { it.accountId == accountId }.sumOf { it.amount }

    /** Recomputes the balance from the transactions. */
    fun refresh(account: WalletAccount) {
        account.balance = account.limit + openCosts(account.id)
    }

    /**
     * Records a transaction on the account (a purchase is a negative amount) and updates its
     * balance. Other parts of the stand-in call this when a purchase is paid with the wallet.
     */
    fun addTransaction(
        accountId: String,
        amount: Double,
        description: String,
        merchantId: String? = null,
        date: Date = Date(),
        pin: String? = null
    ): WalletTransaction {
        val account = requireNotNull(accounts.firstOrNull { it.id == accountId }) { "No account $accountId" }
        val transaction = WalletTransaction(UUID.randomUUID().toString(), accountId, date, amount, description, merchantId, pin = pin)
        transactions.add(transaction)
        refresh(account)
        return transaction
    }

    /** A purchase of the value on the account: the balance goes down by it. */
    fun debit(accountId: String, value: Double, description: String, merchantId: String? = null): WalletTransaction =
        addTransaction(accountId, -value, description, merchantId)
}
