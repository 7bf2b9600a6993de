/*
 * Carries one address search result between Android components as a Parcelable and names its key
 * EXTRA.
 */
package app.merci.merchant.taxis99.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AddressSearchItem(
    val name: String,
    val address: String?,
    @SerializedName("formatted-address")
    val formattedAddress: String?,
    val coordinates: Coordinates
) : Parcelable {

    /**
     * The field order here must match createFromParcel, which reads the three strings and then the
     * coordinates as two doubles.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(formattedAddress)
        coordinates.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AddressSearchItem> {
        override fun createFromParcel(parcel: Parcel): AddressSearchItem {
            // Throws if the first string read is null, because name is not nullable.
            return AddressSearchItem(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                Coordinates(parcel.readDouble(), parcel.readDouble())
            )
        }

        override fun newArray(size: Int): Array<AddressSearchItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        const val EXTRA = "EXTRA_ADDRESS_SEARCH_ITEM"

        @JvmField
        val CREATOR: Parcelable.Creator<AddressSearchItem> = Creator()
    }
}
