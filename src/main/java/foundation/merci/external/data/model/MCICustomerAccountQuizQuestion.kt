/*
 * Gson model of a quiz question and its answer choices; any field may be null.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

data class MCICustomerAccountQuizQuestion (
    @SerializedName("question-id") val id: String? = null,
    val question: String? = null,
    val answers: List<String>? = null,
)
