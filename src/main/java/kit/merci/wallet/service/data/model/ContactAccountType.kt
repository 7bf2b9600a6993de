/*
 * Contact account kinds, matched by Gson to hyphenated JSON strings, UNKNOWN by name.
 */
package kit.merci.wallet.service.data.model

import com.google.gson.annotations.SerializedName

enum class ContactAccountType {
    @SerializedName("digital-account")
    DIGITAL_ACCOUNT,
    @SerializedName("bank-account")
    BANK_ACCOUNT,
    UNKNOWN
}
