/*
 * Keeps eight credit-limit amounts of an account, parsed from hyphenated JSON names, with
 * hand-written equality, hashing and parceling. equals compares all eight values with ==, and
 * hashCode combines the same eight so that equal objects hash alike. writeToParcel and
 * createFromParcel move the eight doubles in one fixed order.
 */
package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MCICustomerAccountLimits(
    @field:SerializedName("total-limit") val totalLimit: Double,
    @field:SerializedName("open-costs") val openCosts: Double,
    @field:SerializedName("available-limit") val availableLimit: Double,
    @field:SerializedName("merci-limit") val merciLimit: Double,
    @field:SerializedName("installment-limit") val installmentLimit: Double,
    @field:SerializedName("available-installment-limit") val availableInstallmentLimit: Double,
    @field:SerializedName("withdraw-limit") val withdrawLimit: Double,
    @field:SerializedName("available-withdraw-limit") val availableWithdrawLimit: Double,
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is MCICustomerAccountLimits) return false
        // All eight amounts must match. Comparing fewer here than in hashCode would let equal
        // objects get different hashes.
        return totalLimit == other.totalLimit &&
                openCosts == other.openCosts &&
                availableLimit == other.availableLimit &&
                merciLimit == other.merciLimit &&
                installmentLimit == other.installmentLimit &&
                availableInstallmentLimit == other.availableInstallmentLimit &&
                withdrawLimit == other.withdrawLimit &&
                availableWithdrawLimit == other.availableWithdrawLimit
    }

    /**
     * Sums the hashes of seven fields, multiplies by 31, then adds the hash of availableLimit; Int
     * overflow wraps. Because the seven are summed, swapping values among them gives the same
     * hash. For example, totalLimit 100.0 with openCosts 20.0 hashes like the reverse, which is
     * allowed since only equal objects need equal hashes.
     */
    override fun hashCode(): Int {
        return (totalLimit.hashCode() + openCosts.hashCode() + merciLimit.hashCode() +
                installmentLimit.hashCode() + availableInstallmentLimit.hashCode() +
                withdrawLimit.hashCode() + availableWithdrawLimit.hashCode()) * 31 +
                availableLimit.hashCode()
    }

    /**
     * The write order is total, open costs, available, merci, installment, available installment,
     * withdraw, available withdraw. It matches the constructor parameter order used when reading
     * back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(totalLimit)
        dest.writeDouble(openCosts)
        dest.writeDouble(availableLimit)
        dest.writeDouble(merciLimit)
        dest.writeDouble(installmentLimit)
        dest.writeDouble(availableInstallmentLimit)
        dest.writeDouble(withdrawLimit)
        dest.writeDouble(availableWithdrawLimit)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MCICustomerAccountLimits> {
        override fun createFromParcel(parcel: Parcel): MCICustomerAccountLimits {
            // Reads are passed positionally, so the nth readDouble fills the nth constructor
            // parameter. A reorder on either side silently swaps amounts.
            return MCICustomerAccountLimits(
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<MCICustomerAccountLimits?> {
            return arrayOfNulls(size)
        }
    }
}
