/*
 * Holds the payment data for an invoice recipient: bar code, due date, amounts and charges, mapped
 * by Gson from hyphenated JSON keys and passed as a Parcelable. Strings are written directly,
 * dueDate goes through Java serialization, and each nullable Double is written as an int presence
 * flag followed by the value if it is present. createFromParcel reads all twelve fields in the
 * same order, so adding or moving a field needs matching edits in both methods.
 */
package kit.merci.wallet.service.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class MCIInvoiceRecipient(
		val id: String? = null,
		@SerializedName("bar-code")
		val barCode: String? = null,
		@SerializedName("due-date")
		val dueDate: Date? = null,
		@SerializedName("min-amount")
		val minAmount: Double? = null,
		@SerializedName("recipient-document")
		val recipientDocument: String? = null,
		@SerializedName("recipient-name")
		val recipientName: String? = null,
		@SerializedName("total-amount")
		val totalAmount: Double? = null,
		val installments: Double? = null,
		val discount: Double? = null,
		val interest: Double? = null,
		val assessment: Double? = null,
		val totalCharges: Double? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
		writeString(id)
		writeString(barCode)
		// Date is Serializable, so this also handles a null dueDate, and the reader casts the
		// result back with as Date?.
		writeSerializable(dueDate)
		if (minAmount != null) {
			writeInt(1)
			writeDouble(minAmount)
		} else writeInt(0)
		writeString(recipientDocument)
		writeString(recipientName)
		if (totalAmount != null) {
			writeInt(1)
			writeDouble(totalAmount)
		} else writeInt(0)
		// installments is a Double here, unlike the Int count in MCIInvoiceInstallment, and uses
		// the same flagged encoding.
		if (installments != null) {
			writeInt(1)
			writeDouble(installments)
		} else writeInt(0)
		if (discount != null) {
			writeInt(1)
			writeDouble(discount)
		} else writeInt(0)
		if (interest != null) {
			writeInt(1)
			writeDouble(interest)
		} else writeInt(0)
		if (assessment != null) {
			writeInt(1)
			writeDouble(assessment)
		} else writeInt(0)
		if (totalCharges != null) {
			writeInt(1)
			writeDouble(totalCharges)
		} else writeInt(0)
	}

	override fun describeContents() = 0

	companion object CREATOR : Parcelable.Creator<MCIInvoiceRecipient> {
		override fun createFromParcel(parcel: Parcel) = MCIInvoiceRecipient(
				id = parcel.readString(),
				barCode = parcel.readString(),
				dueDate = parcel.readSerializable() as Date?,
				minAmount = if (parcel.readInt() != 0) parcel.readDouble() else null,
				recipientDocument = parcel.readString(),
				recipientName = parcel.readString(),
				totalAmount = if (parcel.readInt() != 0) parcel.readDouble() else null,
				installments = if (parcel.readInt() != 0) parcel.readDouble() else null,
				discount = if (parcel.readInt() != 0) parcel.readDouble() else null,
				interest = if (parcel.readInt() != 0) parcel.readDouble() else null,
				assessment = if (parcel.readInt() != 0) parcel.readDouble() else null,
				totalCharges = if (parcel.readInt() != 0) parcel.readDouble() else null)

		override fun newArray(size: Int): Array<MCIInvoiceRecipient?> {
			return arrayOfNulls(size)
		}
	}

}
