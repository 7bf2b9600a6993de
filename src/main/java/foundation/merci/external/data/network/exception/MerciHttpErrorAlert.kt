/*
 * Holds the title, message, dismiss-button title and support-button flag of an error alert. Gson
 * reads these from the hyphenated JSON keys, and the class is Parcelable so an alert can be passed
 * between Android components. The parcel is read by position, so writeToParcel and
 * createFromParcel must keep the same field order.
 */
package foundation.merci.external.data.network.exception

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MerciHttpErrorAlert(
    @SerializedName("error-title")
    val errorTitle: String?,
    @SerializedName("error-message")
    val errorMessage: String?,
    @SerializedName("dismiss-title")
    val dismissTitle: String?,
    @SerializedName("show-support-button")
    val showSupportButton: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(errorTitle)
        parcel.writeString(errorMessage)
        parcel.writeString(dismissTitle)
        // Parcel has no boolean write here, so the flag is stored as 1 or 0. When reading, any
        // nonzero int counts as true.
        parcel.writeInt(if (showSupportButton) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<MerciHttpErrorAlert> {
        override fun createFromParcel(parcel: Parcel): MerciHttpErrorAlert {
            return MerciHttpErrorAlert(
                errorTitle = parcel.readString(),
                errorMessage = parcel.readString(),
                dismissTitle = parcel.readString(),
                showSupportButton = parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<MerciHttpErrorAlert?> {
            return arrayOfNulls(size)
        }
    }
}
