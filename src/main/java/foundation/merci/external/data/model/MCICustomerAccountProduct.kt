/*
 * Describes the product behind an account: three nullable strings and three permission flags read
 * from JSON, parceled by hand. The flags travel as ints 1 or 0 and are read back with != 0, so any
 * non-zero int becomes true.
 */
package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MCICustomerAccountProduct(
    val id: String?,
    val type: String?,
    val description: String?,
    @field:SerializedName("allow-marketplace") val allowMarketplace: Boolean,
    @field:SerializedName("allow-withdrawal") val allowWithdraw: Boolean,
    @field:SerializedName("allow-payment") val allowPayment: Boolean
) : Parcelable {

    /**
     * The strings go first and then the three flags. createFromParcel reads them back in this
     * exact order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(type)
        dest.writeString(description)
        dest.writeInt(if (allowMarketplace) 1 else 0)
        dest.writeInt(if (allowWithdraw) 1 else 0)
        dest.writeInt(if (allowPayment) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MCICustomerAccountProduct> {
        override fun createFromParcel(parcel: Parcel): MCICustomerAccountProduct {
            // The arguments are positional, so this order must match writeToParcel and the
            // constructor.
            return MCICustomerAccountProduct(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<MCICustomerAccountProduct?> {
            return arrayOfNulls(size)
        }
    }
}
