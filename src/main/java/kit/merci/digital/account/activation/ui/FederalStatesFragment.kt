/*
 * Shows a searchable list of federal states. When the user picks one, the choice is recorded in
 * the activity-scoped location view model and the fragment pops back to the previous destination.
 * The search view is bound with this fragment as its item listener, the state list from the view
 * model, and the fragment's disposables, which are cleared when the view is destroyed.
 */
package kit.merci.digital.account.activation.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.setupToolbar
import kit.merci.common.services.data.model.MCIFederalState
import app.lookup.viewmodel.LocationViewModel
import app.lookup.viewmodel.LookupViewModelFactory
import app.module.digital.account.activation.R
import app.ui.forms.binding.SearchBinding
import app.ui.search.listener.SearchItemListener

class FederalStatesFragment : Fragment(R.layout.fragment_federal_states), SearchItemListener<MCIFederalState> {

    /**
     * This is the shared LocationViewModel. Because it is activity-scoped, the selection made here
     * outlives the fragment after the pop.
     */
    private val accountViewModel by activityViewModels<LocationViewModel> {
        LookupViewModelFactory(
            requireActivity().application
        )
    }

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        val binding = SearchBinding.bind(root)

        activity?.let {
            val toolbar = binding.overlay.findViewById<View>(R.id.appToolbar)
            it.setupToolbar(toolbar, ToolbarOptions().withTitleId(R.string.federal_states_title))
        }

        binding.search.bind(this, accountViewModel.getFederalStates(), disposables)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onStop() {
        activity?.hideKeyboard()
        super.onStop()
    }

    override fun onItemSelected(item: MCIFederalState) {
        // The state is stored before popping, so it is already in the view model when the previous
        // destination resumes.
        accountViewModel.selectFederalState(item)
        findNavController().popBackStack()
    }
}
