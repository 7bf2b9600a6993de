/*
 * Holds a deposit transaction result that Gson fills from hyphenated JSON keys, with every field a
 * nullable String that defaults to null, amounts included. The class is both a Transaction and a
 * Parcelable. writeToParcel flattens the nine fields as strings, and the CREATOR companion
 * rebuilds an instance by reading them back by position, so the two orders must stay identical.
 * Equality, hashing and toString are written out by hand over the same nine fields and replace the
 * ones the data class would generate.
 */
package kit.merci.wallet.service.data.network.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import foundation.merci.external.data.model.Transaction

data class MCIDepositPLResponse (
    @SerializedName("transaction-id")
    val transactionId: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("vat-number")
    val vatNumber: String? = null,
    @SerializedName("amount")
    val amount: String? = null,
    @SerializedName("fee")
    val fee: String? = null,
    @SerializedName("account-source")
    val accountSource: String? = null,
    @SerializedName("account-destination")
    val accountDestination: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("created-at")
    val createdAt: String? = null
) : Transaction, Parcelable {

    /**
     * Writes the fields in constructor order, and createFromParcel reads them back by position
     * alone. Adding, removing or reordering a field here needs the same change there. A null field
     * is written as Parcel's null marker and reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(transactionId)
            parcel.writeString(name)
            parcel.writeString(vatNumber)
            parcel.writeString(amount)
            parcel.writeString(fee)
            parcel.writeString(accountSource)
            parcel.writeString(accountDestination)
            parcel.writeString(description)
            parcel.writeString(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two deposits are equal only when all nine fields match, and two nulls count as equal through
     * Kotlin's ==.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is MCIDepositPLResponse) {
            return transactionId == other.transactionId
                && name == other.name
                && vatNumber == other.vatNumber
                && amount == other.amount
                && fee == other.fee
                && accountSource == other.accountSource
                && accountDestination == other.accountDestination
                && description == other.description
                && createdAt == other.createdAt
        }

        return false
    }

    override fun hashCode(): Int {
        // Folds the nine fields with the 31 multiplier, and a null field adds 0, so objects that
        // are equal under equals get the same hash. For example, if only transactionId is set,
        // with hash h, the result is h times 31 to the eighth power, wrapping on Int overflow.
        var result = transactionId?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (vatNumber?.hashCode() ?: 0)
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (fee?.hashCode() ?: 0)
        result = 31 * result + (accountSource?.hashCode() ?: 0)
        result = 31 * result + (accountDestination?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MCIDepositPLResponse(transactionId=$transactionId, name=$name, vatNumber=$vatNumber, amount=$amount, fee=$fee, accountSource=$accountSource, accountDestination=$accountDestination, description=$description, createdAt=$createdAt)"
    }


    /**
     * Android finds this Parcelable.Creator through the CREATOR name. It passes nine readString
     * results to the constructor by position.
     */
    companion object CREATOR : Parcelable.Creator<MCIDepositPLResponse> {
        override fun createFromParcel(parcel: Parcel): MCIDepositPLResponse {
            return MCIDepositPLResponse(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        /**
         * Returns an array of the given size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<MCIDepositPLResponse?> {
            return arrayOfNulls(size)
        }
    }

}
