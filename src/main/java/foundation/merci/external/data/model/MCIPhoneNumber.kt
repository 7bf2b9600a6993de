/*
 * Describes one phone number with an optional availability flag, title and number. It is a
 * Parcelable so that MCIPhoneSupport can write it inline within its own parcel data.
 */
package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable

data class MCIPhoneNumber(
    val available: Boolean? = null,
    val title: String? = null,
    val number: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MCIPhoneNumber> {
            override fun createFromParcel(parcel: Parcel) = MCIPhoneNumber(
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<MCIPhoneNumber?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A nullable Boolean is stored as a presence int followed by a value int only when
        // present. Null writes 0, true writes 1 then 1, and false writes 1 then 0.
        // createFromParcel reads the second int only after a non-zero first.
        out.writeInt(if (available != null) 1 else 0)
        if (available != null) out.writeInt(if (available) 1 else 0)
        out.writeString(title)
        out.writeString(number)
    }
}
