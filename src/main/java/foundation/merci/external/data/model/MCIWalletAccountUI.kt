/*
 * Holds hex color strings for styling a wallet account view, read from JSON through the
 * SerializedName keys and passed between components as a Parcelable. Each property defaults to
 * white or black when the constructor omits it. The Parcel constructor reads the seven strings in
 * the same order that writeToParcel writes them.
 */
package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MCIWalletAccountUI(
    @SerializedName("icon-tint-color") val iconTintColor: String = "#FFFFFF",
    @SerializedName("action-tint-color") val actionTintColor: String = "#000000",
    @SerializedName("text-tint-color") val textTintColor: String = "#000000",
    @SerializedName("background-color") val backgroundColor: String = "#FFFFFF",
    @SerializedName("limit-background-color") val limitBackgroundColor: String = "#FFFFFF",
    @SerializedName("limit-label-tint-color") val limitLabelTintColor: String = "#000000",
    @SerializedName("limit-value-tint-color") val limitValueTintColor: String = "#000000",
) : Parcelable {
    /**
     * Every read is asserted non-null. This holds for parcels written by writeToParcel, since
     * every property is a non-null String.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iconTintColor)
        parcel.writeString(actionTintColor)
        parcel.writeString(textTintColor)
        parcel.writeString(backgroundColor)
        parcel.writeString(limitBackgroundColor)
        parcel.writeString(limitLabelTintColor)
        parcel.writeString(limitValueTintColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MCIWalletAccountUI> {
            override fun createFromParcel(parcel: Parcel): MCIWalletAccountUI {
                return MCIWalletAccountUI(parcel)
            }

            override fun newArray(size: Int): Array<MCIWalletAccountUI?> {
                return arrayOfNulls(size)
            }
        }
    }
}
