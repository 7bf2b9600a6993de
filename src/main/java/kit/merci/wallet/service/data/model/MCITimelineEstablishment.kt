/*
 * Holds three optional establishment names mapped from their JSON keys. It parcels them as three
 * nullable strings in a fixed order, and the Parcel constructor reads them back in that same
 * order.
 */
package kit.merci.wallet.service.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MCITimelineEstablishment(
    @SerializedName("nameEstablishment") val name: String? = null,
    @SerializedName("placeEstablishment") val placeName: String? = null,
    @SerializedName("tradeNameEstablishment") val tradeName: String? = null
) : Parcelable {

    /**
     * The order must match writeToParcel: name, placeName, tradeName. Because all three are
     * String?, a mismatch still compiles but silently swaps values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Null names are written as nulls and come back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(placeName)
        dest.writeString(tradeName)
    }

    companion object CREATOR : Parcelable.Creator<MCITimelineEstablishment> {
        override fun createFromParcel(parcel: Parcel): MCITimelineEstablishment {
            return MCITimelineEstablishment(parcel)
        }

        override fun newArray(size: Int): Array<MCITimelineEstablishment?> {
            return arrayOfNulls(size)
        }
    }
}
