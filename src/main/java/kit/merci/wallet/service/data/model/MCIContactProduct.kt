/*
 * Pairs a product id with its description and parcels both as two strings in declaration order.
 */
package kit.merci.wallet.service.data.model

import android.os.Parcel
import android.os.Parcelable

data class MCIContactProduct(
    val id: String,
    val description: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MCIContactProduct> {
            override fun createFromParcel(parcel: Parcel): MCIContactProduct {
                // Reads the id and then the description, matching writeToParcel. Both must be
                // non-null, or the !! check throws.
                return MCIContactProduct(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<MCIContactProduct?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(description)
    }
}
