package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

/**
 * Decides which screen opens a merchant. Strings matching no constant deserialize to null.
 */
enum class MCIMerchantServiceType {
    @SerializedName("voucher") VOUCHER,
    @SerializedName("cellphone-recharge") CELLPHONE_RECHARGE,
    @SerializedName("tv-recharge") TV_RECHARGE,
    @SerializedName("api99") API99,
    @SerializedName("webview") WEBVIEW,
    @SerializedName("uber") UBER,
    UNKNOWN;

    /**
     * The purchase receipt names the same types by the service they give: a code used in an app,
     * a voucher, a service at home, or a phone recharge.
     */
    companion object {
        @JvmField val SmartphoneService = UBER
        @JvmField val VouchersService = VOUCHER
        @JvmField val InHouseService = TV_RECHARGE
        @JvmField val MobileRechargeService = CELLPHONE_RECHARGE
    }
}
