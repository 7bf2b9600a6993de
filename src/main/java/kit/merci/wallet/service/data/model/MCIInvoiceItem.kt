/*
 * Holds one invoice line item (amount, raw date string, description and type) as a Parcelable.
 * equals and hashCode are overridden together so that equal items hash alike. The parcel order is
 * a flagged amount, then date, then description, then the type's enum name.
 */
package kit.merci.wallet.service.data.model

import android.os.Parcel
import android.os.Parcelable
import foundation.merci.external.util.exts.parseDate
import java.util.Date

data class MCIInvoiceItem(
		val amount: Double? = null,
		val date: String? = null,
		val description: String? = null,
		val type: InvoiceItemType = InvoiceItemType.UNKNOWN
) : Parcelable {
	// Equality is decided by comparing every field.
	override fun equals(other: Any?): Boolean {
		if (other !is MCIInvoiceItem) return false
		// When amount is null, the elvis branch is taken, so the amounts match only if
		// other.amount is also null.
		return (amount?.equals(other.amount) ?: (other.amount == null)) && date == other.date &&
				description == other.description && type == other.type
	}

	/**
	 * Null fields add the fixed constants 7, 11 and 13 instead of a hash, so an item with all
	 * fields null still gets a fixed hash.
	 */
	override fun hashCode() = ((amount?.hashCode() ?: 7) + (date?.hashCode() ?: 11) + (description?.hashCode() ?: 13)) * 31 + type.hashCode()

	val parsedDate: Date?
		get() {
			// The string is parsed again on every access, and nothing is cached; the pattern has
			// no zone or fraction, for example 2020-01-31T10:15:00.
			return date?.parseDate("yyyy-MM-dd'T'HH:mm:ss")
		}

	override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
		if (amount != null) {
			writeInt(1)
			writeDouble(amount)
		} else writeInt(0)
		writeString(date)
		writeString(description)
		writeString(type.name)
	}

	override fun describeContents() = 0

	companion object CREATOR : Parcelable.Creator<MCIInvoiceItem> {
		/**
		 * type is rebuilt with valueOf from the name that writeToParcel wrote, so enum constants
		 * must not be renamed.
		 */
		override fun createFromParcel(parcel: Parcel) = MCIInvoiceItem(
				amount = if (parcel.readInt() != 0) parcel.readDouble() else null,
				date = parcel.readString(),
				description = parcel.readString(),
				type = InvoiceItemType.valueOf(parcel.readString()!!))

		override fun newArray(size: Int): Array<MCIInvoiceItem?> {
			return arrayOfNulls(size)
		}
	}

}
