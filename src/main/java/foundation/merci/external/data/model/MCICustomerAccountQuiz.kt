/*
 * Gson model of a customer account authentication quiz. Status defaults to UNKNOWN and the
 * question list may be null.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

data class MCICustomerAccountQuiz(
    @field:SerializedName("customer-account-authentication-id")
    val id: String? = null,
    val status: MCICustomerAccountQuizStatus = MCICustomerAccountQuizStatus.UNKNOWN,
    val quiz: List<MCICustomerAccountQuizQuestion>? = null
)
