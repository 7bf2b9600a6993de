/*
 * Gson reads cellphone-recharge and voucher, while UNKNOWN matches only its constant name.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

enum class MCICategoryType {
    UNKNOWN,
    @SerializedName("cellphone-recharge")
    CELLPHONE_RECHARGE,

    @SerializedName("voucher")
    VOUCHER
}
