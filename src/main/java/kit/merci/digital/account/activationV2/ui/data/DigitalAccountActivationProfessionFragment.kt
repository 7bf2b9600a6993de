/*
 * Asks for the user's profession during activation, using the choice made on a separate search
 * screen, and moves on once one is set. Two activity-scoped view models work together:
 * ProfessionViewModel holds the selection from the search screen, and loadProfession copies it
 * into DigitalAccountViewModel.profession each time this view is created, which is how a choice
 * made after navigating away shows up on return. updateProfessionState is the single gate that
 * highlights the header and disables the button while no profession is set. For customer-account
 * flows the continue button starts migrateDigitalAccount, and the outcome arrives through
 * migrationState, observed from onCreate; other flows just navigate to the share-info screen.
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
import app.lookup.viewmodel.LookupViewModelFactory
import app.lookup.viewmodel.ProfessionViewModel
import app.resources.ids.AddressIds
import app.resources.ids.LayoutIds
import app.resources.ids.StringIds
import app.ui.mapping.account.DigitalAccountViewModel
import app.ui.mapping.account.DigitalAccountViewModelFactory
import com.google.android.material.button.MaterialButton
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ProgressView
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.show
import foundation.merci.external.util.view.error.ErrorMessage
import kit.merci.components.forms.ui.FormHeaderComponent

class DigitalAccountActivationProfessionFragment : Fragment() {
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    private val viewModel: DigitalAccountViewModel by createViewModelLazy(
        DigitalAccountViewModel::class,
        { requireActivity().viewModelStore },
        { DigitalAccountViewModelFactory(requireActivity().application) }
    )

    /**
     * Also activity-scoped, so it is the same instance that the search screen writes its selection
     * into.
     */
    private val professionViewModel: ProfessionViewModel by createViewModelLazy(
        ProfessionViewModel::class,
        { requireActivity().viewModelStore },
        { LookupViewModelFactory(requireActivity().application) }
    )

    private var professionConfirmed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(LayoutIds.DIGITAL_ACCOUNT_ACTIVATION_PROFESSION_FRAGMENT, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar: Toolbar = view.findViewById<View>(AddressIds.TOOLBAR_VIEW)
            .findViewById(AddressIds.TOOLBAR)
        activity?.setupToolbar(toolbar, ToolbarOptions()
            .withTitleId(StringIds.DIGITAL_ACCOUNT_OCCUPATION_TOOL_BAR_TITLE))

        view.findViewById<MaterialButton>(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_BUTTON).setOnClickListener {
            proceedToNext()
        }

        // Tapping the header opens the search screen; loadProfession reads the selection made
        // there when this view is created again.
        view.findViewById<FormHeaderComponent>(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_PROFESSION_ID).setOnClickListener {
            professionConfirmed = true
            findNavController().navigate(AddressIds.DIGITAL_ACCOUNT_OCCUPATION_SEARCH_FRAGMENT)
        }

        loadProfession()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        activity?.hideKeyboard()
        super.onStop()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    // Este método busca no ViewModel apenas a ultima profissao selecionada
    private fun loadProfession() {
        // Overwrites any earlier value, even with null when the lookup has no selection. The UI is
        // refreshed only when a profession exists, so on first entry with nothing chosen the
        // header is not highlighted until the user presses continue.
        viewModel.profession = professionViewModel.getSelectedProfession()
        viewModel.profession?.let { profession ->
            requireView().findViewById<FormHeaderComponent>(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_PROFESSION_ID).setSubtitle(profession.name)
            updateProfessionState()
        }
    }

    private fun observeViewState() {
        // Drives the migration started in proceedToNext: PROCESSING shows the progress view,
        // SUCCESS hides it and goes to the success screen, and ERROR hides it and shows a bottom
        // sheet built from the error when one is present; other statuses are ignored.
        viewModel.migrationState.observe(this) { resource ->
            when (resource.status) {
                ViewState.Status.PROCESSING -> {
                    requireView().findViewById<ProgressView>(AddressIds.PROGRESS_VIEW).show()
                }
                ViewState.Status.SUCCESS -> {
                    requireView().findViewById<ProgressView>(AddressIds.PROGRESS_VIEW).hide()
                    findNavController().navigate(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_SUCCESS_FRAGMENT)
                }
                ViewState.Status.ERROR -> {
                    requireView().findViewById<ProgressView>(AddressIds.PROGRESS_VIEW).hide()

                    resource.error?.let {
                        val errorMessage = ErrorMessage.buildErrorMessage(
                            requireContext(),
                            it
                        )

                        DefaultBottomSheet.Builder(requireContext())
                            .withErrorMessage(errorMessage)
                            .build()
                            .show(parentFragmentManager, "ErrorBottomSheet")
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun proceedToNext() {
        // Nothing happens while no profession is set, and the call also re-applies the highlight
        // and the button state.
        if (updateProfessionState()) {
            if (viewModel.customerAccountFlow) {
                viewModel.migrateDigitalAccount()
            } else {
                findNavController()
                    .navigate(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_SHARE_INFO_FRAGMENT)
            }
        }
    }

    /**
     * Returns whether a profession is set and makes the view match: when one is set it resets the
     * header colours and enables the button, and when it is null it highlights the header and
     * disables the button.
     */
    private fun updateProfessionState(): Boolean {
        // Verifica se a situação profissão foi selecionada
        val confirmed = viewModel.profession != null
        if (confirmed) {
            requireView().findViewById<FormHeaderComponent>(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_PROFESSION_ID).resetColors()
        } else {
            requireView().findViewById<FormHeaderComponent>(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_PROFESSION_ID).highlight()
        }

        requireView().findViewById<MaterialButton>(AddressIds.DIGITAL_ACCOUNT_ACTIVATION_BUTTON).isEnabled = confirmed
        return confirmed
    }
}
