/*
 * Holds a confirmed claim's title, message and optional actions, which Gson fills from JSON and
 * which travel between Android components as a Parcelable. Both strings are written first and then
 * the actions, and createFromParcel reads them in exactly that order. The action list is a 1 or 0
 * presence flag, followed by its count and each PixActions in turn.
 */
package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PixConfirmed(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("actions")
    val actions: List<PixActions>? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PixConfirmed> {
        override fun createFromParcel(parcel: Parcel): PixConfirmed {
            return PixConfirmed(
                parcel.readString(),
                parcel.readString(),
                parcel.run {
                    // A flag of 0 gives null actions. A flag of 1 with a count of 0 gives an empty
                    // list instead.
                    if (readInt() != 0) {
                        val count = readInt()
                        ArrayList<PixActions>(count).apply {
                            repeat(count) {
                                add(PixActions.CREATOR.createFromParcel(parcel))
                            }
                        }
                    } else {
                        null
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<PixConfirmed?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.run {
            actions?.run {
                writeInt(1)
                writeInt(size)
                forEach { pixActions ->
                    pixActions.writeToParcel(parcel, 0)
                }
            } ?: run {
                writeInt(0)
            }
        }
    }
}
