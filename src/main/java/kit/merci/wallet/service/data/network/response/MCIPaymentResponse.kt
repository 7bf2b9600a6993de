/*
 * Holds a bill payment result parsed by Gson from hyphenated keys, with every field a nullable
 * String, including amounts, charges and dates. As a Transaction and Parcelable, it is written
 * field by field in constructor order and rebuilt by CREATOR, which reads the same eleven strings
 * back in that order. Its equals and hashCode work on a subset of the fields rather than on all of
 * them.
 */
package kit.merci.wallet.service.data.network.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import foundation.merci.external.data.model.Transaction

data class MCIPaymentResponse(
    @SerializedName("payment-id")
    val paymentId: String?,
    @SerializedName("payment-source")
    val paymentSource: String?,
    @SerializedName("amount")
    val amount: String?,
    @SerializedName("assignor")
    val assignor: String?,
    @SerializedName("assignor-document")
    val assignorDocument: String?,
    @SerializedName("discount")
    val discount: String?,
    @SerializedName("due-date")
    val dueDate: String?,
    @SerializedName("fine")
    val fine: String?,
    @SerializedName("interest")
    val interest: String?,
    @SerializedName("transaction-date")
    val transactionDate: String?,
    @SerializedName("total-charges")
    val totalCharges: String?
) : Transaction, Parcelable {

    /**
     * Parcel carries no field names, so this order must match the eleven readString calls in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paymentId)
        parcel.writeString(paymentSource)
        parcel.writeString(amount)
        parcel.writeString(assignor)
        parcel.writeString(assignorDocument)
        parcel.writeString(discount)
        parcel.writeString(dueDate)
        parcel.writeString(fine)
        parcel.writeString(interest)
        parcel.writeString(transactionDate)
        parcel.writeString(totalCharges)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        // Compares nine of the eleven fields and ignores paymentId and paymentSource. Two payments
        // that differ only in those two fields compare equal and land in the same slot of a hashed
        // collection.
        return if (other != null && other is MCIPaymentResponse) {
            (amount == other.amount && assignor == other.assignor && assignorDocument == other.assignorDocument && discount == other.discount &&
                    dueDate == other.dueDate && fine == other.fine && interest == other.interest && transactionDate == other.transactionDate &&
                    totalCharges == other.totalCharges)
        } else false
    }

    override fun hashCode(): Int {
        var hashCode = 0
        // Joins eight fields into one String, where a null prints as "null", then adds 31 times
        // the amount's hash, or 0 when amount is null. It uses only fields that equals compares,
        // so equal objects hash alike. With every field null, the result is the hash of "null"
        // repeated eight times.
        hashCode += (assignor + assignorDocument + discount + dueDate + fine + interest + transactionDate + totalCharges).hashCode()
        hashCode += 31 * (amount?.hashCode() ?: 0)
        return hashCode
    }

    override fun toString(): String {
        return "MCIPaymentResponse(paymentId=$paymentId, paymentSource=$paymentSource, amount=$amount, assignor=$assignor, assignorDocument=$assignorDocument, discount=$discount, dueDate=$dueDate, fine=$fine, interest=$interest, transactionDate=$transactionDate, totalCharges=$totalCharges)"
    }


    companion object CREATOR : Parcelable.Creator<MCIPaymentResponse> {
        /**
         * Passes eleven readString results to the constructor by position, and each one may be
         * null.
         */
        override fun createFromParcel(parcel: Parcel): MCIPaymentResponse {
            return MCIPaymentResponse(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the given size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<MCIPaymentResponse?> {
            return arrayOfNulls(size)
        }
    }

}
