/*
 * Bundles a minimum and maximum limit, a fee and a list of AccountPL, all nullable, for Gson and
 * Parcel transport. In the Parcel each field sits behind an int flag, 1 when present and 0 when
 * null, and the Parcel constructor reads flags and values back in the same order as writeToParcel.
 */
package kit.merci.wallet.service.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Accounts payment limits.
 *
 * <b>Parameters:</b>
 * @param plMim Minimum limit amount.
 * @param plMax Maximum limit amount.
 * @param fee Fee value.
 * @param accounts List of accounts.
 */
data class MCIAccountPL(
    @SerializedName("pl-min") val plMim: Double? = null,
    @SerializedName("pl-max") val plMax: Double? = null,
    @SerializedName("fee") val fee: Double? = null,
    @SerializedName("accounts") val accounts: List<AccountPL>? = null
) : Parcelable {
    /**
     * Each field is a flag followed by its value only when the flag is nonzero, so plMim null and
     * plMax 5.0 read as 0, then 1 and 5.0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
        parcel.readInt().takeIf { it != 0 }?.let {
            // The list comes as a count followed by that many AccountPL records, each read in its
            // own field order.
            val size = parcel.readInt()
            ArrayList<AccountPL>(size).apply {
                repeat(size) {
                    val value = AccountPL.CREATOR.createFromParcel(parcel)
                    add(value)
                }
            }
        }
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        plMim?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        plMax?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        fee?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        // An empty list still writes flag 1 and size 0, so it comes back empty rather than null.
        accounts?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (value in it) {
                value.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<MCIAccountPL> {
        override fun createFromParcel(parcel: Parcel): MCIAccountPL {
            return MCIAccountPL(parcel)
        }

        override fun newArray(size: Int): Array<MCIAccountPL?> {
            return arrayOfNulls(size)
        }
    }
}
