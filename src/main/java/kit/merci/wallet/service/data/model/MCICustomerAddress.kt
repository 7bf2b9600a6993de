/*
 * Holds a customer address that Gson maps from JSON, with the zip code, reference point and state
 * read from the "zip-code", "reference-point" and "uf" keys, and that Android can pass between
 * components as a Parcelable. writeToParcel writes all nine nullable strings in declaration order
 * and createFromParcel reads them back by position, so the two must stay aligned.
 */
package kit.merci.wallet.service.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MCICustomerAddress(
    @SerializedName("zip-code")
    val zipCode: String?,
    @SerializedName("reference-point")
    val referencePoint: String?,
    @SerializedName("uf")
    val federalState: String?,
    val street: String?,
    val number: String?,
    val complement: String?,
    val neighborhood: String?,
    val city: String?,
    val country: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<MCICustomerAddress> {
        override fun createFromParcel(parcel: Parcel): MCICustomerAddress {
            // Reads are positional: the nine readString calls follow the constructor order, which
            // matches the writeToParcel order, and a field written as null reads back as null.
            return MCICustomerAddress(
                parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MCICustomerAddress?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(zipCode)
        parcel.writeString(referencePoint)
        parcel.writeString(federalState)
        parcel.writeString(street)
        parcel.writeString(number)
        parcel.writeString(complement)
        parcel.writeString(neighborhood)
        parcel.writeString(city)
        parcel.writeString(country)
    }

    override fun describeContents(): Int {
        return 0
    }
}
