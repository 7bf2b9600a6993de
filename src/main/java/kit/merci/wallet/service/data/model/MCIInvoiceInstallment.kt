/*
 * Holds one invoice installment option, which Gson reads from hyphenated JSON keys and which is
 * passed between Android components as a Parcelable. writeToParcel and createFromParcel must
 * handle the fields in the same order: id, installments, installmentsAmount, then totalAmount.
 */
package kit.merci.wallet.service.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MCIInvoiceInstallment(
		val id: String? = null,
		val installments: Int? = null,
		@SerializedName("installments-amount")
		val installmentsAmount: Double? = null,
		@SerializedName("total-amount")
		val totalAmount: Double? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel) {
			writeString(id)
			// Each nullable number is written as flag 1 plus its value, or flag 0 alone, so a null
			// survives the round trip.
			if (installments != null) {
				writeInt(1)
				writeInt(installments)
			} else {
				writeInt(0)
			}
			if (installmentsAmount != null) {
				writeInt(1)
				writeDouble(installmentsAmount)
			} else {
				writeInt(0)
			}
			if (totalAmount != null) {
				writeInt(1)
				writeDouble(totalAmount)
			} else {
				writeInt(0)
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<MCIInvoiceInstallment> {
		override fun createFromParcel(parcel: Parcel): MCIInvoiceInstallment {
			// Each flag is read before its value, so a flag of 0 gives null and skips reading a
			// value.
			return MCIInvoiceInstallment(
					id = parcel.readString(),
					installments = if (parcel.readInt() != 0) parcel.readInt() else null,
					installmentsAmount = if (parcel.readInt() != 0) parcel.readDouble() else null,
					totalAmount = if (parcel.readInt() != 0) parcel.readDouble() else null)
		}

		override fun newArray(size: Int): Array<MCIInvoiceInstallment?> {
			return arrayOfNulls(size)
		}
	}
}
