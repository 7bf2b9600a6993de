/*
 * Holds an account entry with a limit and an on/off status, read from JSON through Gson names and
 * passed between Android components as a Parcel.
 */
package kit.merci.wallet.service.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AccountPL(
    @SerializedName("id") val id: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("limit") val limit: Double = 0.0,
    var status: Boolean = true
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, and the boolean arrives as
     * an int where any nonzero value means true.
     */
    constructor(input: Parcel) : this(
        input.readString(),
        input.readString(),
        input.readDouble(),
        input.readInt() != 0
    )

    fun changeStatus(enabled: Boolean) {
        this.status = enabled
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(description)
        parcel.writeDouble(limit)
        // Writes status as 1 or 0 to match the constructor's nonzero test.
        parcel.writeInt(if (status) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<AccountPL> {
        override fun createFromParcel(parcel: Parcel): AccountPL {
            return AccountPL(parcel)
        }

        override fun newArray(size: Int): Array<AccountPL?> {
            return arrayOfNulls(size)
        }
    }
}
