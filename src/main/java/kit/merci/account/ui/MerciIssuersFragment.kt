/*
 * Shows a two-column grid of issuers and reacts to the shared quiz view model once the user picks
 * one. A tap is forwarded to the view model. The fragment watches two view-state streams, products
 * and quiz loading. In response it toggles the progress view, shows error or retry bottom sheets,
 * or navigates to the category screen or the quiz. Observers are registered once in onCreate,
 * while bottom sheet action subscriptions go into a composite that is cleared with the view.
 */
package kit.merci.account.ui

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import auth.quiz.core.R
import quiz.ui.buildQuizIntroBottomSheet
import quiz.viewmodel.QuizViewModel
import quiz.viewmodel.ViewModelFactory
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.data.model.MCIIssuer
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.FoundationWebFragment
import foundation.merci.external.ui.ProgressView
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.view.error.ErrorMessage
import kit.merci.account.ui.adapter.IssuerAdapter
import kit.merci.account.ui.decoration.GridSpacingItemDecoration
import org.jetbrains.anko.dip

class MerciIssuersFragment : Fragment(), IssuerAdapter.IssuerListener {

    /**
     * Scoped to the activity, so the same instance and its state are shared with the other screens
     * hosted there.
     */
    private val viewModel: QuizViewModel by activityViewModels {
        ViewModelFactory(requireActivity().application)
    }

    /**
     * Collects the subscriptions to bottom sheet actions made in the quiz load observer.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Both observers use the fragment itself as lifecycle owner, so they can fire while no view
     * exists; every view lookup is therefore a safe call.
     */
    private fun observeViewModel() {

        viewModel.productsState.observe(this, Observer {
            when (it?.status) {
                ViewState.Status.LOADING -> {
                    view?.findViewById<ProgressView>(R.id.ppv_main_progress)?.makeVisible()
                }
                ViewState.Status.SUCCESS -> {
                    val products = viewModel.availableProducts
                    // A null list counts as empty. For example, 0 products shows a retry sheet, 1
                    // returns without touching the progress view, and 3 hides progress and moves
                    // to the category screen.
                    when(products?.size ?: 0) {
                        0 -> {
                            view?.findViewById<ProgressView>(R.id.ppv_main_progress)?.makeInvisible()
                            val sheet = DefaultBottomSheet.Builder(requireContext())
                                .withTitle(R.string.foundation_alert_try_again)
                                .withText(R.string.order_error)
                                .withPrimaryButtonTitle(R.string.button_ok)
                                .build()
                            sheet.show(requireActivity().supportFragmentManager, "ErrorBottomSheet")
                        }
                        1 -> return@Observer
                        else -> {
                            view?.findViewById<ProgressView>(R.id.ppv_main_progress)?.makeInvisible()
                            findNavController().navigate(R.id.action_issuers_to_category)
                        }
                    }
                }
                ViewState.Status.ERROR -> {
                    view?.findViewById<ProgressView>(R.id.ppv_main_progress)?.makeInvisible()
                    // An error state with no error object only hides the progress view and shows
                    // nothing.
                    it.error?.let { error ->
                        val sheet = DefaultBottomSheet.Builder(requireContext())
                            .withErrorMessage(ErrorMessage.buildErrorMessage(requireContext(), error))
                            .build()
                        sheet.show(requireActivity().supportFragmentManager, "ErrorBottomSheet")
                    }
                }
                else -> Unit
            }
        })

        viewModel.quizLoadState.observe(this, Observer {
            when (it?.status) {
                ViewState.Status.LOADING -> {
                    view?.findViewById<ProgressView>(R.id.ppv_main_progress)?.makeVisible()
                }
                ViewState.Status.SUCCESS -> {
                    view?.findViewById<ProgressView>(R.id.ppv_main_progress)?.makeInvisible()
                    // The intro sheet content is built from the view model's customerHome.
                    val sheet = DefaultBottomSheet.Builder(requireContext()).buildQuizIntroBottomSheet(viewModel.customerHome)
                    // Actions are delivered on the main thread because they trigger navigation;
                    // keeping the subscription in the composite ties its lifetime to the view.
                    disposables.add(
                        sheet.actionSubject
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe({ action ->
                                when (action) {
                                    // The primary button opens the quiz; every other action goes
                                    // to the default handler together with the sheet's host
                                    // activity.
                                    DefaultBottomSheet.Action.PRIMARY -> findNavController().navigate(R.id.action_quiz_intro_to_quiz)
                                    else -> DefaultBottomSheet.DefaultHandler.handle(action, sheet.activity)
                                }
                            }, {
                                // Failures in the action stream are only logged.
                                MerciLogger.debug(error = it)
                            })
                    )
                    sheet.show(requireActivity().supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
                }
                ViewState.Status.ERROR -> {
                    view?.findViewById<ProgressView>(R.id.ppv_main_progress)?.makeInvisible()
                    it.error?.let { error ->
                        val sheet = DefaultBottomSheet.Builder(requireContext())
                            .withErrorMessage(ErrorMessage.buildErrorMessage(requireContext(), error))
                            .build()
                        sheet.show(requireActivity().supportFragmentManager, "ErrorBottomSheet")
                    }
                }
                else -> Unit
            }
        })
    }

    /**
     * Called by the adapter for a tapped issuer; it only forwards the choice, and this fragment
     * reacts solely through the observed state.
     */
    override fun onIssuerSelected(issuer: MCIIssuer) {
        viewModel.selectIssuer(issuer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so observers are attached once per fragment instance rather
        // than once per created view.
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_issuers, container, false)

        // The toolbar sits inside a nested layout, so it is found in two lookups.
        val toolbar = view.findViewById<View>(R.id.toolbar)
            .findViewById<Toolbar>(R.id.my_toolbar)
        activity?.setupToolbar(toolbar, ToolbarOptions().withTitleId(R.string.available))

        view.findViewById<TextView>(R.id.knowMoreButton).apply {
            // Adds underlining on top of whatever paint flags the text view already has.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                // Navigation to the web page happens only when the accepted cards value is
                // present; otherwise the tap does nothing.
                viewModel.customerHome?.support?.acceptedCards?.let {
                    findNavController().navigate(R.id.action_issuers_to_web_external, FoundationWebFragment.buildArgs(requireContext().getString(R.string.know_more), it))
                }
            }
        }
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Two columns, vertical scrolling, not reversed.
            layoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false)
        }
        // dip turns 16 density-independent pixels into pixels for the spacing, for example 32 px
        // at a density of 2.
        view.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            GridSpacingItemDecoration(requireContext(), requireActivity().dip(16))
        )
        // The issuer list is read once, when the view is built, with this fragment as the
        // selection listener.
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = IssuerAdapter(viewModel.getAvailableIssuers(), this)

        return view
    }

    override fun onDestroyView() {
        // clear disposes the current subscriptions but leaves the composite usable if the view is
        // created again.
        disposables.clear()
        super.onDestroyView()
    }
}
