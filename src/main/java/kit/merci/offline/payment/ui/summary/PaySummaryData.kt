package kit.merci.offline.payment.ui.summary

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable container for pay summary data
 *
 * @property establishment name of the establishment
 * @property amount amount as a numeric string
 * @property date date in yyyy-MM-dd format
 */
internal data class PaySummaryData(
    val establishment: String,
    val amount: String,
    val date: String
): Parcelable {

    /**
     * The write order must match the read order in createFromParcel. Swapping two lines would
     * silently swap fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(establishment)
        parcel.writeString(amount)
        parcel.writeString(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaySummaryData> {
        /**
         * Reads in write order. The !! holds because all three properties are non-null when
         * written.
         */
        override fun createFromParcel(parcel: Parcel): PaySummaryData {
            return PaySummaryData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PaySummaryData?> {
            return arrayOfNulls(size)
        }
    }
}
