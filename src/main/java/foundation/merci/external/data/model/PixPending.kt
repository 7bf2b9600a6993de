/*
 * Holds a pending claim's title, subtitle, message and optional actions, which Gson fills from
 * JSON and which are parcelled for Android. The three strings are written in field order, then the
 * actions as a presence flag, a count and each element. createFromParcel must mirror that sequence
 * exactly.
 */
package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PixPending (
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("actions")
    val actions: List<PixActions>? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PixPending> {
        override fun createFromParcel(parcel: Parcel): PixPending {
            // Title, subtitle and message are all strings, so reading them out of order would
            // raise no error. It would silently swap their values.
            return PixPending(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.run {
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

        override fun newArray(size: Int): Array<PixPending?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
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
