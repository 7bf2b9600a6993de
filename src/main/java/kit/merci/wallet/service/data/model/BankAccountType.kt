/*
 * Bank account kinds, read by Gson from lowercase JSON codes.
 */
package kit.merci.wallet.service.data.model

import com.google.gson.annotations.SerializedName

enum class BankAccountType {
    @SerializedName("cc")
    CC,
    @SerializedName("pp")
    PP,
    UNKNOWN
}
