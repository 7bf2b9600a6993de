/*
 * Models a card invoice with its items, status, holder name, dates and amounts, which Gson fills
 * from JSON and Android passes between components as a Parcelable. Dates stay as strings, and two
 * computed properties parse them each time they are read. writeToParcel and createFromParcel must
 * agree on the field order and on the presence flags used for the item list and for the nullable
 * numbers and boolean.
 */
package kit.merci.wallet.service.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import foundation.merci.external.util.exts.parseDate

import java.util.Date

data class MCIInvoice(
    val items: List<MCIInvoiceItem>? = null,
    val status: InvoiceStatus = InvoiceStatus.UNKNOWN,
    @SerializedName("card-holder-name")
    val cardHolderName: String? = null,
    @SerializedName("due-date")
    val dueDate: String? = null,
    @SerializedName("closure-date")
    val closureDate: String? = null,
    @SerializedName("min-amount")
    val minAmount: Double? = null,
    @SerializedName("total-amount")
    val totalAmount: Double? = null,
    @SerializedName("payable")
    val payable: Boolean? = null
) : Parcelable {
    
    /**
     * Parsed again on every read with the pattern yyyy-MM-dd'T'HH:mm:ss; it is null when dueDate
     * is null, and otherwise whatever parseDate returns.
     */
    val parsedDueDate: Date?
        get() = dueDate?.parseDate("yyyy-MM-dd'T'HH:mm:ss")

    val parsedClosureDate: Date?
        get() = closureDate?.parseDate("yyyy-MM-dd'T'HH:mm:ss")

    companion object CREATOR : Parcelable.Creator<MCIInvoice> {
        override fun createFromParcel(parcel: Parcel): MCIInvoice {
            return MCIInvoice(
                if (parcel.readInt() == 0) null
                else MutableList(parcel.readInt()) {
                    // The list is stored as a flag, then its size, then each item's own fields.
                    // Each item reads itself from the shared parcel, so the items must be read
                    // before status.
                    MCIInvoiceItem.CREATOR.createFromParcel(parcel)
                },
                InvoiceStatus.valueOf(parcel.readString()!!),
                parcel.readString(), parcel.readString(), parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MCIInvoice?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            items.forEach { it.writeToParcel(parcel, 0) }
        }

        // Status is written by its enum name; createFromParcel restores it with valueOf, which
        // throws if the name is not an InvoiceStatus constant.
        parcel.writeString(status.name)
        parcel.writeString(cardHolderName)
        parcel.writeString(dueDate)
        parcel.writeString(closureDate)

        if (minAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(minAmount)
        }

        if (totalAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(totalAmount)
        }

        if (payable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // payable takes two ints: 1 to mark it present, then 1 for true or 0 for false.
            parcel.writeInt(if (payable) 1 else 0)
        }
    }
}
