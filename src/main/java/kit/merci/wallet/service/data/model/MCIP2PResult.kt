/*
 * Pairs the cash-in and cash-out legs of one peer-to-peer transfer.
 */
package kit.merci.wallet.service.data.model

import com.google.gson.annotations.SerializedName

data class MCIP2PResult(
    @SerializedName("cash-in")
    val cashIn: MCIP2PCash,
    @SerializedName("cash-out")
    val cashOut: MCIP2PCash,
)
