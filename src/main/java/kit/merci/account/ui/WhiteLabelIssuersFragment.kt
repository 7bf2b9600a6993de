/*
 * Shows the issuers from the activity-scoped QuizViewModel in a horizontal list that pages one
 * item at a time, and reacts to the view model's productsState. On creation it starts observing
 * that state, then asks the view model to select the issuer from the navigation argument; tapping
 * an issuer calls selectIssuer. SUCCESS navigates to the eligible product details, PROCESSING and
 * ERROR toggle the loading view, and ERROR also shows a bottom sheet. A positive result from the
 * terms activity submits the documents agreement.
 */
package kit.merci.account.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.data.model.MCIIssuer
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ProgressView
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.navigateSafe
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.show
import foundation.merci.external.util.view.error.ErrorMessage
import kit.merci.account.ui.adapter.IssuerGridAdapter
import kit.merci.account.ui.decoration.SpacingItemDecoration
import kit.merci.digital.account.activationV2.ui.terms.DigitalAccountActivationTermsActivity
import org.jetbrains.anko.dip
import quiz.R
import quiz.viewmodel.QuizViewModel
import quiz.viewmodel.ViewModelFactory
import io.reactivex.disposables.CompositeDisposable

class WhiteLabelIssuersFragment : Fragment() {

    /**
     * Scoped to the host activity, so other fragments of that activity share this instance and its
     * selection and states.
     */
    private val viewModel: QuizViewModel by activityViewModels {
        ViewModelFactory(requireActivity().application)
    }

    /**
     * Read lazily from the fragment arguments through IssuerIdArgs.fromBundle, so the first access
     * throws if the issuerId key is absent.
     */
    private val args: IssuerIdArgs by navArgs()

    private val disposables = CompositeDisposable()

    private fun observeViewModel() {
        // The fragment is the lifecycle owner and observation starts in onCreate, before any view
        // exists, so view lookups below use safe calls and do nothing without a view.
        viewModel.productsState.observe(this, { viewState ->
            viewState?.let {
                when (it.status) {
                    ViewState.Status.SUCCESS -> {
                        // With no issuer id, the loading view is hidden and details open with no
                        // arguments; with an id, details open with finishOnBackPressed = true and
                        // the loading view is left as it is.
                        if (args.issuerId == null) {
                            view?.findViewById<ProgressView?>(R.id.loading_view)?.hide()
                            findNavController().navigateSafe(R.id.eligible_product_details_action)
                        } else {
                            val navArgs =
                                FinishOnBackArgs(
                                    finishOnBackPressed = true
                                )
                            findNavController().navigateSafe(
                                R.id.eligible_product_details_action,
                                navArgs.toBundle()
                            )
                        }
                    }
                    ViewState.Status.PROCESSING -> {
                        view?.findViewById<ProgressView?>(R.id.loading_view)?.show()
                    }
                    ViewState.Status.ERROR -> {
                        view?.findViewById<ProgressView?>(R.id.loading_view)?.hide()
                        // A null error only hides the loading view; otherwise ErrorMessage builds
                        // the text shown in a bottom sheet on the parent fragment manager.
                        it.error?.let { error ->
                            val errorMessage = ErrorMessage.buildErrorMessage(requireContext(), error)
                            DefaultBottomSheet.Builder(requireContext())
                                .withErrorMessage(errorMessage)
                                .build()
                                .show(parentFragmentManager, "ErrorBottomSheet")
                        }
                    }
                    else -> Unit
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the terms activity's request code is handled here, and only RESULT_OK submits the
        // agreement; any other result is ignored, and other codes go to the superclass.
        when (requestCode) {
            DigitalAccountActivationTermsActivity.REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.submitRegisterDocsAgreement()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both calls run once per fragment instance, not once per view, and observing starts
        // before the selection.
        observeViewModel()
        viewModel.selectIssuerById(args.issuerId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.fragment_white_label_issuer_selection, container, false)
        val toolbar = view.findViewById<View>(R.id.app_bar)
            .findViewById<Toolbar>(R.id.toolbar)
        activity?.setupToolbar(
            toolbar, ToolbarOptions().withTitleId(R.string.products_title)
        )

        view.findViewById<TextView>(R.id.label).text =
            getString(R.string.my_issuer_recycler_description, getString(R.string.my_issuer))

        // Screen width, horizontal padding and page offset, all in pixels
        val shortestSize = requireActivity()
            .windowManager
            .defaultDisplay
            .run {
                val point = Point()
                // dip converts dp to pixels for the current density, e.g. 24 and 16 dp become 48
                // and 32 px at density 2.0; getSize fills point.x with the display width in
                // pixels.
                val horizontalPadding = requireActivity().dip(24)
                val viewPagerOffsetWithoutPadding = requireActivity().dip(16)
                getSize(point)
                Triple(point.x, horizontalPadding, viewPagerOffsetWithoutPadding)
            }

        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(
                requireContext(),
                RecyclerView.HORIZONTAL,
                false
            )
            // The page provider always reports page 0; the decoration gets that together with the
            // padding and offset from the triple.
            addItemDecoration(
                SpacingItemDecoration(
                    object : SpacingItemDecoration.CurrentPageProvider {
                        override fun getCurrentPage(): Int = 0
                    },
                    shortestSize.second,
                    shortestSize.third
                )
            )
        }
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            // The issuer list is read once, when the view is created, and the adapter also gets
            // the width, padding and offset in pixels.
            adapter = IssuerGridAdapter(
                viewModel.getAvailableIssuers(),
                shortestSize.first,
                shortestSize.second,
                shortestSize.third,
                object : IssuerGridAdapter.IssuerGridListener {
                    // Tapping an issuer only hands it to the view model; this fragment navigates
                    // only from the productsState observer.
                    override fun onIssuerSelected(issuer: MCIIssuer) {
                        viewModel.selectIssuer(issuer)
                    }
                }
            )
        }

        // Settles each fling on a single item, so the horizontal list pages one issuer at a time.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(view.findViewById(R.id.recyclerView))

        return view
    }

    override fun onDestroyView() {
        disposables.dispose()
        super.onDestroyView()
    }
}
