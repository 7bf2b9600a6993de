package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The WhatsApp section of MCIContactUs. Parcel layout is the availability flag and value, title,
 * url, then the type name; createFromParcel reads in this same order.
 */
data class MCIWhatApp(
    val available: Boolean? = null,
    val title: String? = null,
    val url: String? = null,
    val type: MCIContactType = MCIContactType.WHATSAPP
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null writes a single 0, so null stays apart from false.
        if (available != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (available) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(title)
        parcel.writeString(url)
        parcel.writeString(type.name)
    }

    companion object CREATOR : Parcelable.Creator<MCIWhatApp> {
        override fun createFromParcel(parcel: Parcel): MCIWhatApp {
            return MCIWhatApp(
                available = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                title = parcel.readString(),
                url = parcel.readString(),
                type = MCIContactType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<MCIWhatApp?> = arrayOfNulls(size)
    }
}
