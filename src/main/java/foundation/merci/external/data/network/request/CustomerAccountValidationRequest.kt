package foundation.merci.external.data.network.request

import com.google.gson.annotations.SerializedName
import foundation.merci.external.data.model.MCICustomerAccountQuizAnswer

/**
 * Sends the quiz answers. quizId goes under the same key MCICustomerAccountQuiz reads its id from.
 */
data class CustomerAccountValidationRequest(
    @SerializedName("customer-account-authentication-id")
    val quizId: String,
    val answers: List<MCICustomerAccountQuizAnswer>
)
