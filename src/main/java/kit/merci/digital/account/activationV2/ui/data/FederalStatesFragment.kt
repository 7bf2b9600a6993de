/*
 * Shows the federal states from the activity-scoped LocationViewModel in a searchable list. When
 * one is picked, it records the state on that same view model and returns to the previous
 * destination. Because the view model lives in the activity's ViewModelStore, the selection stays
 * available, after this fragment is popped, to other fragments of the activity that obtain it from
 * that store.
 */
package kit.merci.digital.account.activationV2.ui.data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.navigation.fragment.findNavController
import app.resources.ids.AddressIds
import app.resources.ids.LayoutIds
import app.resources.ids.StringIds
import app.ui.search.listener.SearchItemListener
import app.lookup.viewmodel.LocationViewModel
import app.lookup.viewmodel.LookupViewModelFactory
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.setupToolbar
import io.reactivex.disposables.CompositeDisposable
import kit.merci.common.services.data.model.MCIFederalState
import kit.merci.components.search.ui.SearchComponent

internal class FederalStatesFragment : Fragment(), SearchItemListener<MCIFederalState> {

    /**
     * Passed to the SearchComponent in onCreateView so the list's subscriptions are cleared with
     * the view. Clearing keeps the container usable if the view is created again.
     */
    private val disposables = CompositeDisposable()
    private val viewModelLazy: LocationViewModel by createViewModelLazy(
        LocationViewModel::class,
        FederalStatesViewModelStoreProvider(fragment = this),
        factoryProducer = {
            LookupViewModelFactory(
                requireActivity().application
            )
        }
    )
    /**
     * Plain alias for the lazily created instance; the first read creates the view model.
     */
    private val viewModel: LocationViewModel
        get() = viewModelLazy

    class FederalStatesViewModelStoreProvider(private val fragment: Fragment) :
        Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore {
            return fragment
                .requireActivity()
                .getViewModelStore()
        }
    }

    /**
     * The selection is stored before popping, so it is already set when the previous destination
     * comes back.
     */
    override fun onItemSelected(item: MCIFederalState) {
        viewModel.selectFederalState(item)
        findNavController().popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutIds.federalStates, container, false)

        activity?.run {
            val toolbar = view.findViewById<View>(AddressIds.toolbar)
                .findViewById<Toolbar>(AddressIds.appToolbar)
            setupToolbar(toolbar, ToolbarOptions().withTitleId(StringIds.federalStatesTitle))
        }

        // The list is filled from getFederalStates each time the view is created, and this
        // fragment receives the item callbacks.
        view.findViewById<SearchComponent>(AddressIds.searchComponent).setupList(
            this,
            viewModel.getFederalStates(),
            disposables
        )
        return view
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onStop() {
        activity?.hideKeyboard()
        super.onStop()
    }

}
