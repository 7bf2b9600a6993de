/*
 * Carries a claim UUID, a player type and an id, which Gson reads from the hyphenated JSON keys in
 * the annotations, and passes them as a Parcelable. The three strings are written and read in the
 * same fixed order, and a null string survives the round trip as null.
 */
package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PixParams(
    @SerializedName("claim-uuid")
    val claimUUID: String? = null,
    @SerializedName("player-type")
    val playerType: String? = null,
    @SerializedName("id")
    val id: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PixParams> {
        override fun createFromParcel(parcel: Parcel): PixParams {
            return PixParams(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PixParams?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(claimUUID)
        parcel.writeString(playerType)
        parcel.writeString(id)
    }
}
