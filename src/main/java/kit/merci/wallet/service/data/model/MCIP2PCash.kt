/*
 * Holds one leg of a peer-to-peer transfer as Gson reads it, with hyphenated JSON keys mapped by
 * SerializedName and the amount kept as a string.
 */
package kit.merci.wallet.service.data.model

import com.google.gson.annotations.SerializedName

import java.util.Date

data class MCIP2PCash(
    val id: String,
    val type: String,
    val method: String,
    @SerializedName("account-id")
    val accountId: String,
    @SerializedName("peer-to-peer")
    val peerToPeer: MCIP2P,
    val amount: String,
    val status: String,
    @SerializedName("created-at")
    val createdAt: Date,
)
