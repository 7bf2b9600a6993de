/*
 * Base activity that sets fade window transitions, sends navigation events to a router, and turns
 * up-navigation into a back press. Subclasses call the fade helpers during setup, pass LiveData to
 * observeNavigation, and add Rx subscriptions through getDisposables so that onDestroy clears
 * them. Navigation moves from LiveData through handleNavigation into router, which subclasses can
 * replace.
 */
package kit.merci.marketplace.transition

import android.transition.Visibility
import android.view.Window

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import foundation.merci.external.arch.base.BaseActivity
import foundation.merci.external.arch.viewmodel.BaseViewModelFactory
import foundation.merci.external.navigation.BaseNavigation
import foundation.merci.external.util.CommonUtils
import foundation.merci.external.util.exts.lollipopOrGreater

import io.reactivex.disposables.CompositeDisposable
import kit.merci.marketplace.navigation.NavigationHandler
import kit.merci.marketplace.navigation.DefaultNavigationHandler
import kit.merci.marketplace.state.SharedFlowStep

abstract class TransitionActivity<Factory: BaseViewModelFactory>: BaseActivity<Factory>() {

    private var superNavigateUp = false
    private val disposables = CompositeDisposable()

    private fun basicTransitionSetup(type: SharedFlowStep,
                                     transition: Visibility?,
                                     overlapEnter: Boolean = true,
                                     overlapReturn: Boolean = true) {
        // A null transition leaves the window untouched.
        transition ?: return
        if (lollipopOrGreater()) {
            window.allowEnterTransitionOverlap = overlapEnter
            window.allowReturnTransitionOverlap  = overlapReturn
            // Window.requestFeature must run before content is added, so the fade helpers belong
            // before setContentView.
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)

            // Any other step falls to the empty branch and sets no transition.
            when(type) {
                SharedFlowStep.ENTER_BASIC -> window.enterTransition = transition
                SharedFlowStep.EXIT_BASIC -> window.exitTransition = transition
                SharedFlowStep.ENTER_SHARED -> window.sharedElementEnterTransition = transition
                SharedFlowStep.EXIT_SHARED -> window.sharedElementExitTransition = transition
                else -> {}
            }
        }
    }

    override fun handleNavigation(navigation: BaseNavigation) {
        router.handleNavigation(this, navigation)
    }

    protected fun enterFadeTransition() {
        basicTransitionSetup(SharedFlowStep.ENTER_BASIC, CommonUtils.fadeTransition(resources))
    }

    protected fun exitFadeTransition() {
        basicTransitionSetup(SharedFlowStep.EXIT_BASIC, CommonUtils.fadeTransition(resources))
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every held subscription but keeps the container usable.
        disposables.clear()
    }

    /**
     * While superNavigateUp is false, up acts as a back press and returns true, so the toolbar
     * does no further handling.
     */
    override fun onSupportNavigateUp(): Boolean = if (superNavigateUp) {
        super.onSupportNavigateUp()
    }
    else {
        onBackPressed()
        true
    }

    protected fun getDisposables(): CompositeDisposable = disposables
    /**
     * Subclasses override this to route navigation somewhere other than DefaultNavigationHandler.
     */
    open val router: NavigationHandler
        get() = DefaultNavigationHandler

    fun observeNavigation(data: LiveData<Any>) =
        data.observe(this, Observer {
            // Values that are not BaseNavigation, including null, are dropped.
            val navigation = it as? BaseNavigation ?: return@Observer
            handleNavigation(navigation)
        })
}
