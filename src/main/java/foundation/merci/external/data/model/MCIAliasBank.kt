/*
 * Describes a bank account linked to an alias, read by Gson from hyphenated JSON keys and passed
 * between Android components as a Parcelable. Every field is nullable, and the two format helpers
 * join a number with its check digit for display.
 */
package foundation.merci.external.data.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MCIAliasBank(
    @SerializedName("account-type") val accountType: String?,
    @SerializedName("bank") val formattedBankName: String?,
    @SerializedName("bank-number") val bankNumber: String?,
    @SerializedName("account-number") val accountNumber: String?,
    @SerializedName("account-digit") val accountDigit: String?,
    @SerializedName("branch-number") val branchNumber: String?,
    @SerializedName("branch-digit") val branchDigit: String?,
    @SerializedName("user-name") val username: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("created-at") val createdAt: String?,
) : Parcelable {

    /**
     * Returns null when there is no account number. A blank digit is dropped, so number 12345 with
     * digit 6 gives 12345-6, and with a blank digit gives 12345.
     */
    fun formatAccount(): String? {
        return if (accountNumber == null) null else "$accountNumber${if (accountDigit.isNullOrBlank()) "" else "-$accountDigit"}"
    }

    /**
     * Follows the same rule as formatAccount, applied to the branch number and branch digit.
     */
    fun formatBranch(): String? {
        return if (branchNumber == null) null else "$branchNumber${if (branchDigit.isNullOrBlank()) "" else "-$branchDigit"}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MCIAliasBank) return false
        return accountType == other.accountType &&
            formattedBankName == other.formattedBankName &&
            bankNumber == other.bankNumber &&
            accountNumber == other.accountNumber &&
            accountDigit == other.accountDigit &&
            branchNumber == other.branchNumber &&
            branchDigit == other.branchDigit &&
            username == other.username &&
            status == other.status &&
            createdAt == other.createdAt
    }

    // Hash is built from a subset of the fields only
    override fun hashCode(): Int {
        var result = accountType?.hashCode() ?: 0
        result += bankNumber?.hashCode() ?: 0
        result += accountDigit?.hashCode() ?: 0
        // The first four values are summed before the multiply by 31. Swapping values among
        // account type, bank number and account digit therefore keeps the same hash, while equals
        // still tells such objects apart.
        result = (result + (branchNumber?.hashCode() ?: 0)) * 31
        return result + (accountNumber?.hashCode() ?: 0)
    }
}
