/*
 * Shows a web page in a WebView under a toolbar, driven by fragment arguments keyed by WebExtra
 * names. configUI reads the title, URL and load flag and sets up the toolbar. It then loads the
 * page at once, or after a five-second delay whose subscription sits in a CompositeDisposable that
 * onStop clears.
 */
package kit.merci.marketplace.screens.common

import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import foundation.merci.external.arch.base.BaseFragment
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.MerciLogger
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import kit.merci.marketplace.Drawables
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.MarketplaceViewIds
import kit.merci.marketplace.StringIds
import kit.merci.marketplace.state.WebExtra
import kit.merci.marketplace.toolbar.ToolbarHelper

class WebFragment: BaseFragment(){

    override val layoutId: Int
        get() = LayoutIds.webFragment

    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun configUI(view : View) {

        // getInt gives 0 for a missing key, so defaultWebTitle is used only when the fragment has
        // no arguments at all.
        val titleId = arguments?.getInt(WebExtra.TITLE_RES_ID.name)?: StringIds.defaultWebTitle
        val loadImmediately = arguments?.getBoolean(WebExtra.LOAD_IMMEDIATELY.name, true)?: true
        val url = arguments?.getString(WebExtra.URL.name)

        baseActivity()?.let {
            ToolbarHelper.setupToolbar(
                    activity = it,
                    toolbar = view.findViewById<View>(MarketplaceViewIds.appBarLayout).findViewById<Toolbar>(MarketplaceViewIds.appToolbar),
                    options = ToolbarOptions().withTitleId(titleId).withBackDrawableId(Drawables.backIcon)
            )
        }

        if(loadImmediately) {
            loadUrl(view, url)
        }else{
            // The delay runs off the main thread and observeOn brings the load back to it; an
            // error is only logged.
            Single.just(1)
                    .delay(5000, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ loadUrl(view, url) }, { MerciLogger.debug(exception = it) })
                    .addTo(disposables)
        }
    }

    override fun onStop() {
        super.onStop()
        // Clearing here cancels a load still waiting on its delay, so a fragment stopped within
        // the five seconds does not load the page from that call.
        disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun loadUrl(rootView: View?, url: String?) {

        // A missing URL or view makes the call return without loading anything.
        if(url == null || rootView == null) return

        rootView.findViewById<WebView>(MarketplaceViewIds.webView)?.loadUrl(url)

    }
}
