/*
 * Describes a phone support entry with optional availability, title and list of MCIPhoneNumber,
 * plus a contact type defaulting to PHONE, and carries it as a Parcelable. writeToParcel and
 * CREATOR share one field order. The nullable Boolean and the list each get a leading presence
 * int. Each number is written inline through its own writeToParcel.
 */
package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable

data class MCIPhoneSupport(
    val available: Boolean? = null,
    val title: String? = null,
    val numbers: List<MCIPhoneNumber>? = null,
    val type: MCIContactType = MCIContactType.PHONE
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MCIPhoneSupport> {
            override fun createFromParcel(parcel: Parcel) = MCIPhoneSupport(
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // With two numbers, the data after the presence flag is the count 2 followed
                    // by each number's fields. The loop reads exactly that many nested records in
                    // sequence.
                    val numberOfNumbers = parcel.readInt()
                    val numbers = ArrayList<MCIPhoneNumber>(numberOfNumbers)
                    for (i in 0uL until numberOfNumbers.toULong()) {
                        numbers += MCIPhoneNumber.CREATOR.createFromParcel(parcel)
                    }
                    numbers
                } else {
                    null
                },
                MCIContactType.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int): Array<MCIPhoneSupport?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (available != null) {
            out.writeInt(1)
            out.writeInt(if (available) 1 else 0)
        } else {
            out.writeInt(0)
        }
        out.writeString(title)
        if (numbers != null) {
            out.writeInt(1)
            out.writeInt(numbers.size)
            numbers.forEach { phoneNumber ->
                phoneNumber.writeToParcel(out, 0)
            }
        } else {
            out.writeInt(0)
        }
        // The type is stored by enum constant name. Reading it back with valueOf works only while
        // MCIContactType still has a constant with that name.
        out.writeString(type.name)
    }
}
