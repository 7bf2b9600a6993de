/*
 * Describes one account of a contact, mostly bank details held in nullable fields, and moves it
 * into and out of an Android Parcel. writeToParcel and CREATOR share one fixed field order. Each
 * nullable enum is stored as an int flag, followed by the constant's name only when the flag is 1.
 * formatAccount and formatAgency join a number with its check digit for display.
 */
package kit.merci.wallet.service.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MCIContactAccount(
    val id: String,
    val name: String?,
    val type: ContactAccountType? = ContactAccountType.UNKNOWN,
    val status: String,
    @SerializedName("product-id")
    val productId: String?,
    @SerializedName("bank-id")
    val bankId: String?,
    @SerializedName("bank-digit")
    val bankDigit: String?,
    @SerializedName("bank-agency")
    val bankAgency: String?,
    @SerializedName("bank-agency-digit")
    val bankAgencyDigit: String?,
    @SerializedName("bank-account")
    val bankAccount: String?,
    @SerializedName("bank-account-digit")
    val bankAccountDigit: String?,
    @SerializedName("bank-account-type")
    val bankAccountType: BankAccountType? = BankAccountType.UNKNOWN
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MCIContactAccount> {
            override fun createFromParcel(parcel: Parcel): MCIContactAccount {
                return MCIContactAccount(
                    parcel.readString()!!,
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        ContactAccountType.valueOf(parcel.readString()!!)
                    } else {
                        null
                    },
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        BankAccountType.valueOf(parcel.readString()!!)
                    } else {
                        null
                    },
                )
            }

            override fun newArray(size: Int): Array<MCIContactAccount?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Adds the check digit after a hyphen when one is present, so account "12345" with digit "6"
     * gives "12345-6". A null or blank digit returns the account number alone.
     */
    fun formatAccount(): String? {
        return if (bankAccountDigit.isNullOrBlank()) {
            bankAccount
        } else {
            "$bankAccount-$bankAccountDigit"
        }
    }

    /**
     * Works the same way for the agency, so agency "0001" with digit "9" gives "0001-9".
     */
    fun formatAgency(): String? {
        return if (bankAgencyDigit.isNullOrBlank()) {
            bankAgency
        } else {
            "$bankAgency-$bankAgencyDigit"
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must mirror createFromParcel exactly, since the parcel carries no field names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(status)
        parcel.writeString(productId)
        parcel.writeString(bankId)
        parcel.writeString(bankDigit)
        parcel.writeString(bankAgency)
        parcel.writeString(bankAgencyDigit)
        parcel.writeString(bankAccount)
        parcel.writeString(bankAccountDigit)
        if (bankAccountType != null) {
            parcel.writeInt(1)
            parcel.writeString(bankAccountType.name)
        } else {
            parcel.writeInt(0)
        }
    }
}
