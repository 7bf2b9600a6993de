package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * An action offered with a Pix claim. No caller reads its fields yet, so nothing is kept and the
 * parcel carries no data.
 */
class PixActions : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<PixActions> {
        override fun createFromParcel(parcel: Parcel): PixActions = PixActions()

        override fun newArray(size: Int): Array<PixActions?> = arrayOfNulls(size)
    }
}
