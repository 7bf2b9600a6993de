/*
 * Models one timeline entry read from JSON through Gson's SerializedName mapping, keeping the
 * creation timestamp as a raw string and turning it into a Date only on access. Entries that carry
 * international data count as selectable. For Parcelable, the secondary constructor reads fields
 * in exactly the order writeToParcel writes them. Each nested object is preceded by a 1 or 0
 * presence flag and handled by its own CREATOR.
 */
package kit.merci.wallet.service.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import foundation.merci.external.util.exts.parseDate
import java.util.Date

data class MCITimeline(
    val description: String,
    val amount: String,
    @SerializedName("created-at") private val createdAtRaw: String? = null,
    val credit: Boolean = false,
    val canceled: Boolean = false,
    val establishment: MCITimelineEstablishment? = null,
    @SerializedName("international") val internationalData: MCITimelineInternationalData? = null
) : Parcelable {

    // Tries the format without milliseconds first, then the one with milliseconds
    val transactionDate: Date?
        get() {
            // A null createdAtRaw skips both parses and yields null. The second pattern is tried
            // only when the first gives null. Parsing reruns on every read because nothing is
            // cached.
            return createdAtRaw?.parseDate("yyyy-MM-dd'T'HH:mm:ss'Z'") ?: createdAtRaw?.parseDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        }

    /**
     * Derived on each read and never parcelled, so it follows whatever internationalData holds.
     */
    val isSelectable: Boolean get() = internationalData != null

    /**
     * The !! on description and amount throws if the parcel holds null in those slots.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        when {
            // This reads the 1 or 0 flag that writeToParcel put before the nested object. When the
            // flag is 0, no nested bytes follow.
            parcel.readInt() != 0 -> MCITimelineEstablishment.CREATOR.createFromParcel(parcel)
            else -> null
        },
        when {
            parcel.readInt() != 0 -> MCITimelineInternationalData.CREATOR.createFromParcel(parcel)
            else -> null
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is not passed on, and nested objects always receive 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(description)
        dest.writeString(amount)
        dest.writeString(createdAtRaw)
        dest.writeInt(if (credit) 1 else 0)
        dest.writeInt(if (canceled) 1 else 0)
        if (establishment != null) {
            dest.writeInt(1)
            establishment.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (internationalData != null) {
            dest.writeInt(1)
            internationalData.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    /**
     * Named CREATOR so Android's Parcelable machinery can find it.
     */
    companion object CREATOR : Parcelable.Creator<MCITimeline> {
        override fun createFromParcel(parcel: Parcel): MCITimeline {
            return MCITimeline(parcel)
        }

        override fun newArray(size: Int): Array<MCITimeline?> {
            return arrayOfNulls(size)
        }
    }
}
