/*
 * After SMS verification succeeds, hides the progress overlay and sends the user on. New accounts
 * go to the next sign-up step, and existing accounts go to the login screen, which receives the
 * authentication response. The view model is scoped to the activity, so every fragment of that
 * activity that asks for it gets the same instance.
 */
package kit.merci.auth.ui

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.res.ResourceIds
import app.auth.viewmodel.CustomerAuthViewModel
import foundation.merci.external.ui.ProgressView
import foundation.merci.external.ui.sms.SMSFragment
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.navigateSafe

class AuthSecondStepFragment : SMSFragment<CustomerAuthViewModel>() {
    /**
     * This is shared at activity scope rather than owned by the fragment, so isNewAccount and
     * getAuthResponse read state that other fragments of the same activity have set; the factory
     * comes from the base activity.
     */
    override val viewModel: CustomerAuthViewModel by activityViewModels {
        requireBaseActivity().viewModelFactory
    }

    override fun onSuccess() {
        val contentLayout = view?.findViewById<ConstraintLayout>(ResourceIds.contentLayout)
        // If the view or the progress view is missing, the null-safe calls simply skip hiding the
        // overlay.
        view?.findViewById<ProgressView>(ResourceIds.progressView)
            ?.let { progressView -> progressView.makeInvisible(contentLayout) }

        if (viewModel.isNewAccount()) {
            findNavController().navigateSafe(ResourceIds.actionToNextStep)
        } else {
            // With no stored response nothing is navigated, and the user stays on this screen.
            viewModel.getAuthResponse()?.let {
                findNavController().navigateSafe(AuthSecondStepFragmentDirections.toLogin(it))
            }
        }
    }
}
