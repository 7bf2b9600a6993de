/*
 * Asks whether the user is Brazilian using two FormCheckComponent views that act as a radio pair,
 * saves the answer in the shared DigitalAccountViewModel and navigates to the identity step. The
 * view model comes from the activity's ViewModelStore, the same store the name step uses, so the
 * answer is kept across steps. The initial selection is read from viewModel.isBrazilian. The click
 * listeners keep exactly one check shown, and submit turns the yes check's state back into the
 * flag.
 */
package kit.merci.digital.account.activationV2.ui.data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import app.digital.account.activation.core.R
import app.ui.mapping.account.DigitalAccountViewModel
import app.ui.mapping.account.DigitalAccountViewModelFactory
import com.google.android.material.button.MaterialButton
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.setupToolbar
import kit.merci.components.forms.ui.FormCheckComponent
import io.reactivex.disposables.CompositeDisposable

class DigitalAccountActivationNationalityFragment : Fragment() {

    private val disposables = CompositeDisposable()

    private val viewModelDelegate = createViewModelLazy(
        DigitalAccountViewModel::class,
        NationalityStepStoreProvider(this),
        {
            DigitalAccountViewModelFactory(
                requireActivity().application
            )
        }
    )
    /**
     * Created through NationalityStepStoreProvider, so it resolves to the activity-scoped
     * instance.
     */
    private val viewModel: DigitalAccountViewModel by viewModelDelegate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_digital_account_nationality, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<View>(R.id.top_tool_bar)
            .findViewById<Toolbar>(R.id.toolbar_title_back_view).apply {
                activity?.setupToolbar(this, ToolbarOptions().withTitleId(R.string.informations))
            }

        // Returning to this step restores the earlier answer, because the view model outlives the
        // fragment. Exactly one check starts shown.
        if (viewModel.isBrazilian) {
            requireView().findViewById<FormCheckComponent>(R.id.yesCheck).showImage()
            requireView().findViewById<FormCheckComponent>(R.id.noCheck).hideImage()
        } else {
            requireView().findViewById<FormCheckComponent>(R.id.yesCheck).hideImage()
            requireView().findViewById<FormCheckComponent>(R.id.noCheck).showImage()
        }
        // The two checks act as a pair: selecting one deselects the other
        requireView().findViewById<FormCheckComponent>(R.id.noCheck).setOnClickListener {
            // A tap only acts when the tapped check is hidden, so tapping the selected one does
            // nothing. Because the two start in opposite states, toggling both swaps which one is
            // shown.
            if (requireView().findViewById<FormCheckComponent>(R.id.noCheck).isImageHidden()) {
                requireView().findViewById<FormCheckComponent>(R.id.noCheck).toggleImage()
                requireView().findViewById<FormCheckComponent>(R.id.yesCheck).toggleImage()
            }
        }
        requireView().findViewById<FormCheckComponent>(R.id.yesCheck).setOnClickListener {
            if (requireView().findViewById<FormCheckComponent>(R.id.yesCheck).isImageHidden()) {
                requireView().findViewById<FormCheckComponent>(R.id.yesCheck).toggleImage()
                requireView().findViewById<FormCheckComponent>(R.id.noCheck).toggleImage()
            }
        }

        requireView().findViewById<MaterialButton>(R.id.button).setOnClickListener {
            submit()
        }
    }

    override fun onStop() {
        activity?.hideKeyboard()
        super.onStop()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun submit() {
        // One check is always shown, so no validation is needed: the yes check being visible means
        // true, and otherwise the answer is false.
        viewModel.isBrazilian = requireView().findViewById<FormCheckComponent>(R.id.yesCheck).isImageVisible()

        findNavController().navigate(R.id.action_digitalAccountActivationAddressFragment_to_digitalAccountActivationIdentityFragment)
    }
}
