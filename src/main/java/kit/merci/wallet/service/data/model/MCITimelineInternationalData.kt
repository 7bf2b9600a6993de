/*
 * Holds optional international amounts, currency codes and an exchange rate, all kept as strings,
 * plus a raw exchange-rate timestamp. Only the timestamp is converted, into a Date each time
 * usdExchangeRateDate is read. Parcelling writes all eight strings in declaration order, and the
 * Parcel constructor reads them back in that order. The private raw field is parcelled too, so the
 * date still works after unparcelling.
 */
package kit.merci.wallet.service.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import foundation.merci.external.util.exts.parseDate
import java.util.Date

/**
 * No amount or rate is parsed into a number here; they stay as received.
 */
data class MCITimelineInternationalData(
    val amountBrl: String? = null,
    val amountUsd: String? = null,
    val amountIof: String? = null,
    val feeService: String? = null,
    val sourceCurrencyCode: String? = null,
    val destinationCurrencyCode: String? = null,
    val usdExchangeRate: String? = null,
    @SerializedName("dateUsdExchangeRate") private val dateUsdExchangeRateRaw: String? = null
) : Parcelable {

    // Tries the format with milliseconds first, then the one without milliseconds
    val usdExchangeRateDate: Date? get() {
        // A null raw value returns null without any parse. This pattern order is the reverse of
        // the one in MCITimeline.transactionDate.
        return dateUsdExchangeRateRaw?.parseDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") ?: dateUsdExchangeRateRaw?.parseDate("yyyy-MM-dd'T'HH:mm:ss'Z'")
    }

    /**
     * Arguments are positional and every one is String?, so a misordered read compiles but
     * silently swaps fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(amountBrl)
        dest.writeString(amountUsd)
        dest.writeString(amountIof)
        dest.writeString(feeService)
        dest.writeString(sourceCurrencyCode)
        dest.writeString(destinationCurrencyCode)
        dest.writeString(usdExchangeRate)
        // Written last to match the final readString in the Parcel constructor.
        dest.writeString(dateUsdExchangeRateRaw)
    }

    companion object CREATOR : Parcelable.Creator<MCITimelineInternationalData> {
        override fun createFromParcel(parcel: Parcel): MCITimelineInternationalData {
            return MCITimelineInternationalData(parcel)
        }

        override fun newArray(size: Int): Array<MCITimelineInternationalData?> {
            return arrayOfNulls(size)
        }
    }
}
