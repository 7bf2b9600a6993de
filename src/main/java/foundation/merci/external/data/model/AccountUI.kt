/*
 * Holds an account's display settings: a background color, an optional icon URL and an optional
 * wallet UI. Gson fills them through the dashed JSON keys, and Parcelable carries them between
 * Android components. createFromParcel must read the fields in exactly the order writeToParcel
 * wrote them.
 */
package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AccountUI(
    @SerializedName("background-color")
    val backgroundColor: String = "#FFFFFF",
    @SerializedName("icon-url")
    val iconUrl: String? = null,
    @SerializedName("wallet")
    val walletUI: MCIWalletAccountUI? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(backgroundColor)
        parcel.writeString(iconUrl)
        // Presence flag for the optional wallet UI
        parcel.writeInt(if (walletUI != null) {1} else {0})
        // The nested wallet is written only when the flag is 1, so a reader that gets 0 must not
        // try to read wallet fields.
        if (walletUI != null) {
            walletUI.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<AccountUI> {

        override fun createFromParcel(parcel: Parcel): AccountUI {
            // Reads the color, the icon and then the flag; a non-zero flag lets the wallet creator
            // read its own fields, and zero gives null.
            return AccountUI(
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() != 0) { MCIWalletAccountUI.CREATOR.createFromParcel(parcel) } else null
            )
        }

        override fun newArray(size: Int): Array<AccountUI?> {
            return Array(size) { null }
        }
    }

}
