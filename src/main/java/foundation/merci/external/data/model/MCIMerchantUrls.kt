/*
 * Holds five optional merchant URL strings and carries them between Android components as a
 * Parcelable. writeToParcel writes the fields in declaration order, and CREATOR reads them back in
 * that same order.
 */
package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable

data class MCIMerchantUrls(
    val icon: String? = null,
    val banner: String? = null,
    val terms: String? = null,
    val tutorial: String? = null,
    val webview: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MCIMerchantUrls> {
            // Reads the five strings by position, so this order must match writeToParcel. Swapping
            // two reads would put values in the wrong fields without any error.
            override fun createFromParcel(parcel: Parcel) = MCIMerchantUrls(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<MCIMerchantUrls?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(icon)
        out.writeString(banner)
        out.writeString(terms)
        out.writeString(tutorial)
        out.writeString(webview)
    }
}
