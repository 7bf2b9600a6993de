/*
 * Holds a denied claim's title, message and optional actions, which Gson fills from JSON and which
 * are parcelled so they can cross Android component boundaries. writeToParcel and createFromParcel
 * share one positional layout: title, message, then a presence flag. When the flag is 1, the
 * action count and the elements follow.
 */
package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PixDenied(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("actions")
    val actions: List<PixActions>? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PixDenied> {
        override fun createFromParcel(parcel: Parcel): PixDenied {
            return PixDenied(
                parcel.readString(),
                parcel.readString(),
                parcel.run {
                    // Reading past the flag depends on writeToParcel having written the count
                    // right after a flag of 1. A null list is written as the flag 0 alone.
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

        override fun newArray(size: Int): Array<PixDenied?> {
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
