/*
 * Describes a voucher's selectable amounts, taken from amountsList or else amounts, plus a
 * custom-value slot when amountsRange is set; amountsCount and getAmount treat these as one
 * indexed list.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

data class MCIVoucher(@SerializedName("transaction-id") val transactionId: String,
                      @SerializedName("amounts-list") val amountsList: List<AmountItem>?,
                      @SerializedName("amounts-range") val amountsRange: AmountsRange?,
                      val amounts: List<String>?) {
    /**
     * Three amountsList items plus a range gives 4; amountsList wins over amounts, and neither
     * list gives 0.
     */
    fun amountsCount() = (amountsList?.size ?: amounts?.size ?: 0) +
            if (hasCustomValueOption()) {
                1
            } else {
                0
            }

    // The custom value option, if present, is the last entry after the listed amounts
    fun getAmount(index: Int?): Any? =
            index?.run {
                when {
                    // With a count of 4, index 3 returns the range; indices outside a list give
                    // null through getOrNull.
                    hasCustomValueOption() && index == amountsCount() - 1 -> amountsRange
                    amountsList != null -> amountsList.getOrNull(index)
                    else -> amounts?.getOrNull(index)
                }
            }

    fun hasCustomValueOption() = amountsRange != null

    /**
     * A null index makes getAmount return null, so this returns false.
     */
    fun isCustomValueOption(index: Int?) = getAmount(index) is AmountsRange
}
