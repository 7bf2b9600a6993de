package foundation.merci.external.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Balance of one account, split by where it can be spent.
 */
@Parcelize
data class MCICustomerAccountBalance(
    val limits: MCICustomerAccountBalanceLimits? = null
) : Parcelable

@Parcelize
data class MCICustomerAccountBalanceLimits(
    @SerializedName("marketplace")
    val marketPlace: MCICustomerAccountBalanceLimit? = null,
    val payment: MCICustomerAccountBalanceLimit? = null,
    val wallet: MCICustomerAccountBalanceLimit? = null
) : Parcelable

/**
 * showDetails tells whether the account may be used and its limit shown for this kind of spend.
 */
@Parcelize
data class MCICustomerAccountBalanceLimit(
    @SerializedName("available-limit")
    val availableLimit: Double = 0.0,
    @SerializedName("show-details")
    val showDetails: Boolean = false
) : Parcelable
