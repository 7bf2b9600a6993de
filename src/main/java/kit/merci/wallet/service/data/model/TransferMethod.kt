/*
 * Gson enum mapping for the transfer method string in MCITransferHistoryResult.
 */
package kit.merci.wallet.service.data.model

import com.google.gson.annotations.SerializedName

enum class TransferMethod {
    @SerializedName("p2p")
    P2P,

    @SerializedName("ted")
    UNKNOWN,
}
