/*
 * Holds a purchase awaiting payment, mapped by Gson from hyphenated keys: transaction id, merchant
 * name, amount as a String, creation time, and the account types allowed to pay for it. It is
 * passed between components as a Parcelable. writeToParcel and createFromParcel share a fixed
 * field order and a length-prefixed encoding for the source list. Equality and hashing cover all
 * five fields.
 */
package kit.merci.wallet.service.data.network.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import foundation.merci.external.data.model.MCIAccountType

data class MCIPayPurchaseDataResponse (
        @SerializedName("transaction-id")
        val transactionID: String,
        @SerializedName("merchant-name")
        val merchantName: String,
        @SerializedName("amount")
        val amount: String,
        @SerializedName("allowed-sources")
        val allowedSources: List<MCIAccountType>,
        @SerializedName("created-at")
        val createdAt: String
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(transactionID)
        parcel.writeString(merchantName)
        parcel.writeString(amount)
        // The list size goes first so the reader knows how many enum names follow. For example,
        // two sources write 2, then two names, and then createdAt.
        parcel.writeInt(allowedSources.size)
        allowedSources.forEach {
            parcel.writeString(it.name)
        }
        parcel.writeString(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is MCIPayPurchaseDataResponse) {
            return transactionID == other.transactionID
                && merchantName == other.merchantName
                && amount == other.amount
                && allowedSources == other.allowedSources
                && createdAt == other.createdAt
        }

        return false
    }

    override fun hashCode(): Int {
        var result = transactionID.hashCode()
        result = 31 * result + merchantName.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + allowedSources.hashCode()
        result = 31 * result + createdAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "MCIPayPurchaseDataResponse(transactionID=$transactionID, merchantName=$merchantName, amount=$amount, allowedSources=$allowedSources, createdAt=$createdAt)"
    }

    companion object CREATOR : Parcelable.Creator<MCIPayPurchaseDataResponse> {
        /**
         * A string key kept on the companion, reachable as MCIPayPurchaseDataResponse.EXTRA.
         */
        const val EXTRA = "PAY_PURCHASE_DATA"

        override fun createFromParcel(parcel: Parcel): MCIPayPurchaseDataResponse {
            // Reads back in write order. Each !! throws if that string was written as null.
            return MCIPayPurchaseDataResponse(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                mutableListOf<MCIAccountType>().apply {
                    // Reads the count written first, then exactly that many names, which keeps the
                    // stream aligned for the final createdAt read.
                    repeat(parcel.readInt()) {
                        // valueOf throws IllegalArgumentException when a name has no matching
                        // MCIAccountType constant.
                        add(MCIAccountType.valueOf(parcel.readString()!!))
                    }
                },
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MCIPayPurchaseDataResponse?> {
            return arrayOfNulls(size)
        }
    }
}
