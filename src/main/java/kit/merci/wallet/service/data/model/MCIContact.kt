/*
 * Holds a contact with its identity fields and a list of accounts. It is read from JSON through
 * the Gson field names and passed between Android components as a Parcelable. writeToParcel writes
 * the five strings in declaration order, then the account count, then each account's fields.
 * CREATOR reads them back in that same order, so the two methods must change together.
 */
package kit.merci.wallet.service.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MCIContact(
    val id: String,
    val name: String,
    val status: String,
    @SerializedName("entity-type")
    val entityType: String,
    @SerializedName("vat-number")
    val vatNumber: String,
    val accounts: List<MCIContactAccount>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MCIContact> {
            override fun createFromParcel(parcel: Parcel): MCIContact {
                // Each of the five strings must be non-null in the parcel, because a null here
                // throws at the !! check.
                val id = parcel.readString()!!
                val name = parcel.readString()!!
                val status = parcel.readString()!!
                val entityType = parcel.readString()!!
                val vatNumber = parcel.readString()!!
                // Accounts are written as a count followed by each account's own fields
                var count = parcel.readInt()
                val accounts = ArrayList<MCIContactAccount>(count)
                while (count != 0) {
                    // Delegates to the account creator, which reads exactly the fields its own
                    // writeToParcel wrote and leaves the parcel at the start of the next account.
                    accounts.add(MCIContactAccount.CREATOR.createFromParcel(parcel))
                    count--
                }
                return MCIContact(
                    id,
                    name,
                    status,
                    entityType,
                    vatNumber,
                    accounts
                )
            }

            override fun newArray(size: Int): Array<MCIContact?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(status)
        parcel.writeString(entityType)
        parcel.writeString(vatNumber)
        parcel.writeInt(accounts.size)
        for (account in accounts) {
            account.writeToParcel(parcel, 0)
        }
    }
}
