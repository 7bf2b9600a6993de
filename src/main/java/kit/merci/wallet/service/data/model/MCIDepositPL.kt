/*
 * Carries a deposit request with account id, VAT number, token, amount and fee, which Gson maps
 * under the "customer-account-id" and "vat-number" keys and Android passes in parcels. Each
 * nullable Double is written as a presence flag followed by its value, and createFromParcel reads
 * them back in that same order.
 */
package kit.merci.wallet.service.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MCIDepositPL(
    @SerializedName("customer-account-id")
    val customerAccountId: String? = null,
    @SerializedName("vat-number")
    val vatNumber: String? = null,
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("amount")
    val amount: Double? = null,
    @SerializedName("fee")
    val fee: Double? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<MCIDepositPL> {
        override fun createFromParcel(parcel: Parcel): MCIDepositPL {
            // Each flag is read before its value: 0 means null and no value follows. For amount =
            // null and fee = 2.5, the parcel holds three strings, then 0, then 1 and 2.5.
            return MCIDepositPL(
                parcel.readString(), parcel.readString(), parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<MCIDepositPL?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customerAccountId)
        parcel.writeString(vatNumber)
        parcel.writeString(token)

        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(amount)
        }

        if (fee == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(fee)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
