/*
 * Gson model pairing an answer with its question id, sent as question-id.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

data class MCICustomerAccountQuizAnswer (
    @SerializedName("question-id") val questionId: String,
    val answer: String,
)
