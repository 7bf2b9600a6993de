/*
 * Lets the user answer a yes/no question through two FormCheckComponent options and keeps the
 * answer in the activity-scoped DigitalAccountViewModel, so the value outlives this screen.
 * onViewCreated sets the initial marks from viewModel.isPep. It wires the two options so that
 * picking the unmarked one flips both, and it hooks up the toolbar info action and the continue
 * button. Only the continue button writes back: saveAndNavigate reads the yes option, sets isPep
 * and picks the next destination from customerAccountFlow.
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
import app.resources.ids.AddressIds
import app.resources.ids.LayoutIds
import app.ui.mapping.MenuIds
import app.resources.ids.StringIds
import app.ui.mapping.account.DigitalAccountViewModel
import app.ui.mapping.account.DigitalAccountViewModelFactory
import com.google.android.material.button.MaterialButton
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.setupToolbar
import kit.merci.components.forms.ui.FormCheckComponent

class DigitalAccountActivationPoliticallyExposedFragment : Fragment() {
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Scoped to the activity's ViewModelStore, so every fragment that builds it the same way
     * shares one instance and its isPep and customerAccountFlow values.
     */
    private val viewModel: DigitalAccountViewModel by createViewModelLazy(
        DigitalAccountViewModel::class,
        { requireActivity().viewModelStore },
        { DigitalAccountViewModelFactory(requireActivity().application) }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds.DIGITAL_ACCOUNT_ACTIVATION_POLITICALLY_EXPOSED_FRAGMENT, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar: Toolbar = view.findViewById<View>(AddressIds.TOOLBAR_VIEW)
            .findViewById(AddressIds.TOOLBAR)
        activity?.setupToolbar(toolbar, ToolbarOptions()
            .withTitleId(StringIds.DIGITAL_ACCOUNT_POLITICALLY_EXPOSED_TOOL_BAR_TITLE))
        toolbar.inflateMenu(MenuIds.DIGITAL_ACCOUNT_ACTIVATION_POLITICALLY_EXPOSED_MENU)
        // Returns true for every item, so any menu click is reported as handled, but only the info
        // action has an effect.
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == AddressIds.INFO_MENU_ACTION) {
                showDefaultBottomSheet()
            }

            true
        }

        // Restores the stored answer each time the view is created: isPep true marks yes and false
        // marks no, so exactly one option starts marked.
        if (viewModel.isPep) {
            requireView().findViewById<FormCheckComponent>(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_NO)
                .hideImage()
            requireView().findViewById<FormCheckComponent>(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_YES)
                .showImage()
        } else {
            requireView().findViewById<FormCheckComponent>(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_NO).showImage()
            requireView().findViewById<FormCheckComponent>(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_YES)
                .hideImage()
        }

        // Tapping an option that is already marked does nothing, while tapping the unmarked one
        // toggles both, which keeps the pair exclusive. Example: with yes hidden and no shown,
        // tapping yes gives yes shown and no hidden.
        requireView().findViewById<FormCheckComponent>(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_YES).setOnClickListener {
            val formCheckComponent = requireView().findViewById<FormCheckComponent>(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_YES)
            if (formCheckComponent.isImageHidden()) {
                formCheckComponent.toggleImage()
                requireView().findViewById<FormCheckComponent>(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_NO)
                    .toggleImage()
            }
        }

        // Same as the yes handler with the roles swapped.
        requireView().findViewById<FormCheckComponent>(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_NO).setOnClickListener {
            val formCheckComponent = requireView().findViewById<FormCheckComponent>(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_NO)
            if (formCheckComponent.isImageHidden()) {
                formCheckComponent.toggleImage()
                requireView().findViewById<FormCheckComponent>(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_YES)
                    .toggleImage()
            }
        }

        requireView().findViewById<MaterialButton>(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_BUTTON).setOnClickListener {
            saveAndNavigate()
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

    private fun showDefaultBottomSheet() {
        val defaultBottomSheet = DefaultBottomSheet.Builder(requireContext())
            .withTitle(StringIds.DIGITAL_ACCOUNT_ACTIVATION_POLITICALLY_EXPOSED_INFO_SHEET_TITLE)
            .withText(StringIds.DIGITAL_ACCOUNT_ACTIVATION_POLITICALLY_EXPOSED_INFO_SHEET_TEXT)
            .withPrimaryButtonTitle(StringIds.DIGITAL_ACCOUNT_ACTIVATION_POLITICALLY_EXPOSED_INFO_SHEET_BUTTON)
            .build()

        defaultBottomSheet.show(requireActivity().supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
    }

    private fun saveAndNavigate() {
        // The answer comes only from the yes option's mark; because the click handlers keep the
        // pair exclusive, the no option need not be read.
        viewModel.isPep =
            requireView().findViewById<FormCheckComponent>(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_YES).isImageVisible()

        // customerAccountFlow decides the next step: the selfie screen when true, the document
        // photo screen otherwise.
        if (viewModel.customerAccountFlow) {
            findNavController().navigate(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_PHOTO_SELFIE_FRAGMENT)
        } else {
            findNavController().navigate(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_PHOTO_DOCUMENT_FRAGMENT)
        }
    }
}
