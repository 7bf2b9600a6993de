package foundation.merci.external.data.model

import android.graphics.Color
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One wallet account of the customer. The available limits come from balance and are 0.0 when the
 * backend sent none.
 */
@Parcelize
data class MCICustomerAccount(
    val id: String? = null,
    val type: MCIAccountType? = null,
    val status: MCICustomerAccountStatus = MCICustomerAccountStatus.UNKNOWN,
    @SerializedName("issuer-id")
    val issuerId: String? = null,
    @SerializedName("product-id")
    val productId: String? = null,
    val product: MCICustomerAccountProduct? = null,
    val token: MCICustomerAccountToken? = null,
    val ui: AccountUI? = null,
    val balance: MCICustomerAccountBalance? = null,
    @SerializedName("external-limits")
    val externalLimits: MCICustomerAccountLimits? = null,
    @SerializedName("wallet-actions")
    var walletActions: List<String?>? = null,
) : Parcelable {

    val isActive: Boolean
        get() = status == MCICustomerAccountStatus.ACTIVE

    val marketPlaceAvailableLimit: Double
        get() = balance?.limits?.marketPlace?.availableLimit ?: 0.0

    val paymentAvailableLimit: Double
        get() = balance?.limits?.payment?.availableLimit ?: 0.0

    val walletAvailableLimit: Double
        get() = balance?.limits?.wallet?.availableLimit ?: 0.0

    /**
     * The account colour as a colour int, white when ui is missing. Color.parseColor throws on a
     * string it cannot parse.
     */
    val backgroundColor: Int
        get() = Color.parseColor(ui?.backgroundColor ?: "#FFFFFF")

    /**
     * Drops blank and repeated wallet actions. Runs on every account before it is stored.
     */
    fun filterWalletActions() {
        walletActions = walletActions?.filterNot { it.isNullOrBlank() }?.distinct()
    }
}

/**
 * A null or empty id returns null. Ids of any length other than seven must match an account id
 * exactly.
 */
fun List<MCICustomerAccount>.findAccount(accountId: String?): MCICustomerAccount? {
    val lengthAccountNumber = accountId.orEmpty().length
    return when (lengthAccountNumber) {
        0 -> null
        // a 7-character id is matched against the first four and last three characters of each account id
        7 -> find {
            val accountNumber = it.id.orEmpty()
            accountNumber.take(4) + accountNumber.takeLast(3) == accountId
        }
        else -> find { it.id == accountId }
    }
}
