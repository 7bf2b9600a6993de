/*
 * Holds the quiz timer, in seconds, which defaults to 60 when unset.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

data class SettingsQuiz(
    @SerializedName("timer-in-seconds")
    val timerInSeconds: Int = 60
)
