/*
 * Extends the bottom-sheet builder to make the quiz intro sheet: a title, a description that has
 * the customer home's quiz timer in seconds put into it, and a primary button label.
 */
package quiz.ui

import foundation.merci.external.data.model.MCICustomerHome
import foundation.merci.external.data.model.quizTimerInSeconds
import foundation.merci.external.ui.DefaultBottomSheet
import quiz.R

fun DefaultBottomSheet.Builder.buildQuizIntroBottomSheet(home: MCICustomerHome?): DefaultBottomSheet {
    return withTitle(R.string.quiz_intro_title)
        .withText(context.getString(R.string.quiz_intro_description, home.quizTimerInSeconds))
        .withPrimaryButtonTitle(R.string.quiz_intro_button)
        .build()
}
