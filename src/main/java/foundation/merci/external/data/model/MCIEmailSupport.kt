/*
 * Holds an email support contact and implements Parcelable by hand, so writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order. The nullable available flag
 * takes two ints when set and one when null, and the contact type is stored as its enum name.
 */
package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable

data class MCIEmailSupport(val available: Boolean? = null,
                           val title: String? = null,
                           val email: String? = null,
                           val subject: String? = null,
                           val type: MCIContactType = MCIContactType.EMAIL) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag is written first; the value follows only when present
        if (available != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (available) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(title)
        parcel.writeString(email)
        parcel.writeString(subject)
        parcel.writeString(type.name)
    }

    class Creator : Parcelable.Creator<MCIEmailSupport> {

        override fun createFromParcel(`in`: Parcel): MCIEmailSupport =
            MCIEmailSupport(
                available = if (`in`.readInt() != 0) `in`.readInt() != 0 else null,
                title = `in`.readString(),
                email = `in`.readString(),
                subject = `in`.readString(),
                type = MCIContactType.valueOf(`in`.readString()!!)
            )

        override fun newArray(size: Int): Array<MCIEmailSupport?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MCIEmailSupport> = Creator()
    }
}
