package foundation.merci.external.data.network.exception

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The body of an error answer: {"code": "...", "message": "...", "alert": {...}}. Every part is
 * optional; alert, when present, is what the screen shows.
 */
data class MerciHttpError(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("alert")
    val alert: MerciHttpErrorAlert? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel. A flag of 1 means the alert's own
     * fields follow.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(message)
        if (alert != null) {
            parcel.writeInt(1)
            alert.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<MerciHttpError> {
        override fun createFromParcel(parcel: Parcel): MerciHttpError {
            return MerciHttpError(
                code = parcel.readString(),
                message = parcel.readString(),
                alert = if (parcel.readInt() != 0) {
                    MerciHttpErrorAlert.CREATOR.createFromParcel(parcel)
                } else null
            )
        }

        override fun newArray(size: Int): Array<MerciHttpError?> {
            return arrayOfNulls(size)
        }
    }
}
