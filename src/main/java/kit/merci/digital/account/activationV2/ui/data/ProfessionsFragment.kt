/*
 * Shows a searchable list of professions and passes the chosen one back through the
 * activity-scoped view model. In onCreate the fragment requests the list and observes its state,
 * which toggles the progress bar, shows an error bottom sheet or fills the search component.
 * Picking an item stores it in the shared view model and pops the back stack.
 */
package kit.merci.digital.account.activationV2.ui.data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.lookup.viewmodel.LookupViewModelFactory
import app.lookup.viewmodel.ProfessionViewModel
import app.resources.ids.R
import app.ui.search.listener.SearchItemListener
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.view.error.ErrorMessage
import kit.merci.common.services.data.model.MCIProfession
import kit.merci.components.search.ui.SearchComponent

class ProfessionsFragment : Fragment(), SearchItemListener<MCIProfession> {

    // The view model is scoped to the hosting activity so the selection is shared
    private val viewModelLazy = createViewModelLazy(
        ProfessionViewModel::class,
        { this.requireActivity().viewModelStore },
        { LookupViewModelFactory(this.requireActivity().application) }
    )

    /**
     * Holds the subscriptions the search component makes in setupList; clear() ends them with the
     * view but keeps the container usable for the next view.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    private val viewModel: ProfessionViewModel
        get() = viewModelLazy.value

    /**
     * Called by the search component when a row is picked; the selection is stored before popping,
     * and the activity-scoped model keeps it after this fragment is gone.
     */
    override fun onItemSelected(item: MCIProfession) {
        viewModel.setSelectedProfession(item)
        findNavController().popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observing starts before any view exists, so state handlers find views through the
        // nullable view and skip them while none is attached.
        observeViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.data_profession_layout, container, false)

        activity?.setupToolbar(
            view.findViewById<View>(R.id.toolbar).findViewById(R.id.appToolbar),
            ToolbarOptions().withTitleId(R.string.toolbarTitle)
        )

        view.findViewById<SearchComponent>(R.id.searchComponent).setupList(
            this,
            viewModel.getProfessionsState().value?.data ?: emptyList(),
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

    private fun observeViewModel() {
        // A new request is made on every creation of this fragment, even when the shared model
        // already holds data.
        viewModel.requestProfessions()
        viewModel.getProfessionsState().observe(this, Observer {
            when (it?.status) {
                ViewState.Status.LOADING -> {
                    view?.findViewById<ProgressBar>(R.id.progressBar)?.makeVisible()
                }
                ViewState.Status.ERROR -> {
                    view?.findViewById<ProgressBar>(R.id.progressBar)?.makeInvisible()
                    // The sheet is shown on the activity's fragment manager, and only when the
                    // state carries an error object.
                    it.error?.let { error ->
                        DefaultBottomSheet.Builder(requireContext())
                            .withErrorMessage(ErrorMessage.buildErrorMessage(requireContext(), error))
                            .build()
                            .show(requireActivity().supportFragmentManager, "ErrorBottomSheet")
                    }
                }
                ViewState.Status.SUCCESS -> {
                    view?.findViewById<ProgressBar>(R.id.progressBar)?.makeInvisible()
                    view?.findViewById<SearchComponent>(R.id.searchComponent)?.setItems(it.data ?: emptyList())
                }
                else -> Unit
            }
        })
    }
}
