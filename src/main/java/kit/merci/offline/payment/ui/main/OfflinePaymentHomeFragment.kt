/*
 * Builds the offline payment home screen: a toolbar, tabs backed by a ViewPager with
 * MainPagerAdapter, and an optional tutorial. setupViews runs from onActivityCreated, after
 * onCreateView has inflated the layout, because it reads views through requireView. When the
 * tutorialEnabled resource is true, the toolbar gets a help menu that opens the tutorial activity.
 * scheduleTutorial also opens it on its own after 500 ms if the view model reports offline mode
 * enabled. That pending delay is held in disposables and is cancelled in onDestroyView.
 */
package kit.merci.offline.payment.ui.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import foundation.merci.external.arch.base.HomeActivity
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.changeStatusBarColor
import foundation.merci.external.util.exts.setOnClickWithThrottle
import foundation.merci.external.util.exts.setupToolbar
import kit.merci.offline.payment.R
import kit.merci.offline.payment.ui.main.pager.MainPagerAdapter
import kit.merci.offline.payment.ui.tutorial.OfflinePaymentTutorialActivity
import kit.merci.offline.payment.viewmodel.OfflinePaymentViewModel
import kit.merci.offline.payment.viewmodel.OfflineViewModelFactory
import java.util.concurrent.TimeUnit

class OfflinePaymentHomeFragment : Fragment() {

    /**
     * Holds the delayed tutorial launch, and is also handed to the throttled help click; it is
     * cleared in onDestroyView.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    private val viewModel by activityViewModels<OfflinePaymentViewModel> {
        OfflineViewModelFactory(requireActivity().application)
    }

    private fun setupViews() {
        activity?.setupToolbar(
                requireView().findViewById<View>(R.id.toolbar).findViewById<View>(R.id.appToolbar),
                ToolbarOptions().withTitleId(R.string.offlinePaymentTitle)
        )

        val toolbar = requireView().findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.appToolbar)
        // Clears the navigation icon that setupToolbar may have set; the else branch below sets
        // the module's own icon only when the tutorial is off.
        toolbar.setNavigationIcon(null)

        val tutorialEnabled = resources.getBoolean(R.bool.tutorialEnabled)
        if (tutorialEnabled) {
            toolbar.inflateMenu(R.menu.offlinePayment)
            toolbar.findViewById<View>(R.id.optionHelp).setOnClickWithThrottle(disposables) {
                launchTutorial()
            }
        } else {
            toolbar.navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.navigationIcon)
        }

        requireView().findViewById<ViewPager>(R.id.viewPager).apply {
            // Keeps two pages on each side of the current one alive, so switching between nearby
            // tabs does not rebuild their fragments.
            offscreenPageLimit = 2
            // childFragmentManager ties the page fragments to this fragment rather than to the
            // activity.
            adapter = MainPagerAdapter(requireContext(), childFragmentManager)
        }
        // The tabs take their count and titles from the pager's adapter.
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
        scheduleTutorial()

    }

    private fun scheduleTutorial() {
        val offlineEnabled = viewModel.isOfflineEnabled()
        val tutorialEnabled = resources.getBoolean(R.bool.tutorialEnabled)

        // Both flags must be true; e.g. offline enabled with tutorialEnabled false schedules
        // nothing.
        if (offlineEnabled && tutorialEnabled) {
            // Delays completion by 500 ms and observes it on the main thread, so launchTutorial
            // runs on the UI thread; any error is only logged.
            val disposable = io.reactivex.Completable.complete()
                    .delay(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            io.reactivex.functions.Action { launchTutorial() },
                            io.reactivex.functions.Consumer<Throwable> { MerciLogger.debug(throwable = it) }
                    )
            disposables.add(disposable)
        }
    }

    private fun launchTutorial() {
        val intent = Intent(requireActivity(), OfflinePaymentTutorialActivity::class.java)
        requireActivity().startActivity(intent)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
    }
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Only inflates the layout; its views are set up later in onActivityCreated.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onResume() {
        super.onResume()
        (activity as? HomeActivity)?.let {
            // Same rule as the establishments tab: a white status bar only when the HomeActivity
            // host has pay selected.
            if (it.payIsSelected()) {
                activity?.changeStatusBarColor(Color.WHITE, true, false)
            }
        }
    }

    override fun onDestroyView() {
        // Cancels the tutorial launch if the view is destroyed during the 500 ms delay.
        disposables.clear()
        super.onDestroyView()
    }

}
