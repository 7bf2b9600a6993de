/*
 * Carries a past invoice's id, raw due and closure date strings and an optional status, all
 * nullable so Gson can leave any of them out. It moves between Android components as a Parcelable:
 * writeToParcel and createFromParcel must keep the same field order, and the closure date is
 * parsed only when asked for.
 */
package kit.merci.wallet.service.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import foundation.merci.external.util.exts.parseDate

import java.util.Date

data class MCIPreviousInvoice(
    val id: String? = null,
    @SerializedName("due-date")
    val dueDate: String? = null,
    @SerializedName("closure-date")
    val closureDate: String? = null,
    val status: InvoiceStatus? = null
): Parcelable {

    fun getClosureDateParsed(): Date? {
        // A null closureDate short-circuits to null before parseDate is called.
        return closureDate?.parseDate("yyyy-MM-dd'T'HH:mm:ss")
    }

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.dueDate)
        parcel.writeString(this.closureDate)
        // A 1/0 flag goes before the enum name so that a null status survives the round trip, and
        // createFromParcel reads this flag before it reads any name.
        if (this.status != null) {
            parcel.writeInt(1)
            parcel.writeString(this.status.name)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<MCIPreviousInvoice> {
        override fun createFromParcel(parcel: Parcel): MCIPreviousInvoice {
            return MCIPreviousInvoice(
                id = parcel.readString(),
                dueDate = parcel.readString(),
                closureDate = parcel.readString(),
                status = if (parcel.readInt() != 0) {
                    InvoiceStatus.valueOf(parcel.readString()!!)
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<MCIPreviousInvoice?> {
            return arrayOfNulls(size)
        }
    }
}
