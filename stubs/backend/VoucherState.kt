// The vouchers and recharges of the backend stand-in: what each merchant offers (fixed values,
// values with a title, or a range for a value of the customer's own), the phone operators'
// credits, the merchants' stores with their coordinates, the purchases under way (created, not
// yet confirmed) and the confirmed purchases with their code and receipt. Paying debits a wallet
// account through WalletState, so the wallet shows the purchase too.
package backend

import java.util.Date

/**
 * amounts are plain values ("25.00"); titled are values with a title ("1 mês"); min and max
 * bound a value of the customer's own (none when null).
 */
data class VoucherOffer(
    val amounts: List<String>? = null,
    val titled: List<Pair<String, String>>? = null,
    val min: Double? = null,
    val max: Double? = null
) {
    fun allows(amount: Double): Boolean =
        amounts.orEmpty().any { it.toDouble() == amount } ||
            titled.orEmpty().any { it.first.toDouble() == amount } ||
            (min != null && max != null && amount in min..max)
}

data class Store(val id: String, val merchantId: String, val name: String, val street: String, val city: String, val latitude: Double, val longitude: Double)

/** kind is "voucher", "cellphone-recharge" or "tv-recharge". */
data class PendingPurchase(val id: String, val customerId: String, val merchantId: String, val kind: String, val offer: VoucherOffer, val phoneNumber: String? = null)

data class Purchase(
    val id: String,
    val customerId: String,
    val merchantId: String,
    val kind: String,
    val accountId: String,
    val amount: Double,
    val pin: String?,
    val serial: String?,
    val phoneNumber: String?,
    val contract: String?,
    val receipt: String,
    val createdAt: Date
)

class VoucherState {
    /** Merchant id → what it sells; a phone operator's offer is its credits. */
    val offers: MutableMap<String, VoucherOffer> = LinkedHashMap()
    val stores: MutableList<Store> = ArrayList()
    val pending: MutableMap<String, PendingPurchase> = LinkedHashMap()
    val purchases: MutableList<Purchase> = ArrayList()
    private var sequence = 0

    fun nextId(prefix: String): String = "$prefix-${++sequence}"

    /** The customer's purchases of a kind (and merchant, when given), newest first. */
    fun purchasesOf(customerId: String, kind: String, merchantId: String? = null): List<Purchase> =
        purchases.filter { it.customerId == customerId && it.kind == kind && (merchantId == null || it.merchantId == merchantId) }
            .sortedByDescending { it.createdAt }
}
