/*
 * Carries issuer display settings, a background colour string read from a hyphenated JSON key, and
 * parcels it as one nullable string.
 */
package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MCIIssuerUI(
    @SerializedName("background-color")
    val backgroundColor: String? = null
) : Parcelable {
    /**
     * Reads the single string written by writeToParcel, so a null colour survives the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(backgroundColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MCIIssuerUI> {
        override fun createFromParcel(parcel: Parcel): MCIIssuerUI {
            return MCIIssuerUI(parcel)
        }

        override fun newArray(size: Int): Array<MCIIssuerUI?> {
            return arrayOfNulls(size)
        }
    }
}
