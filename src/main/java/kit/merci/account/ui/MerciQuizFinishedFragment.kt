/*
 * Final quiz screen on the success layout: it fills its texts from the shared account validation
 * result and, when the button is pressed, closes the hosting activity with an OK result.
 */
package kit.merci.account.ui

import android.app.Activity
import android.view.View
import androidx.fragment.app.activityViewModels
import auth.quiz.core.R
import quiz.viewmodel.QuizViewModel
import quiz.viewmodel.ViewModelFactory
import foundation.merci.external.ui.success.SuccessFragment

@Deprecated("Parece q Acme usará mesmo layout do WhiteLabel")
class MerciQuizFinishedFragment: SuccessFragment() {
    private val viewModel: QuizViewModel by activityViewModels {
        ViewModelFactory(requireActivity().application)
    }

    override fun buttonClick() {
        activity?.apply {
            // The result is set before finish so the caller receives RESULT_OK.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun configUI(view: View) {
        super.configUI(view)
        // If validation has no value yet, all three texts are passed as null.
        val accountValidatedData = viewModel.accountValidation.value?.data
        fill(view, accountValidatedData?.successTitle,
            accountValidatedData?.successMessage,
            accountValidatedData?.successDismissTitle)
        setImage(view, R.drawable.foundation_main_logo)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
