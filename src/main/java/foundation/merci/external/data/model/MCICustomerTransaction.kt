/*
 * Models one customer transaction parsed with Gson, mapping the "post-date" key onto date and
 * formatting the raw amount string for display through CommonUtils.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName
import foundation.merci.external.util.CommonUtils
import java.util.Date

data class MCICustomerTransaction(val id: String?,
                                  val amount: String = "",
                                  @SerializedName("post-date")
                                  val date: Date = Date(),
                                  val merchant: MCICustomerTransactionMerchant?,
                                  val status: MCICustomerTransactionStatus = MCICustomerTransactionStatus.UNKNOWN,
                                  val type: MCICustomerTransactionType = MCICustomerTransactionType.UNKNOWN) {

    /**
     * The amount stays a string, and CommonUtils does all the formatting.
     */
    fun amountText(): String = CommonUtils.formatCurrencyValue(amount)
}
