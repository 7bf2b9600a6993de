/*
 * Reads a title, an optional URL and a JavaScript flag from the arguments that buildArgs packs,
 * sets the toolbar from the title, and then either loads the URL or shows the unavailable text.
 * The missing-URL branch returns before the WebView is configured. When there is a URL, a
 * WebViewClient ties the spinner to the start and end of each page load.
 */
package foundation.merci.external.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import foundation.merci.external.R
import foundation.merci.external.arch.base.BaseFragment
import foundation.merci.external.util.exts.makeGone
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.setupToolbar

/**
 * Shows one web page under a toolbar with the given title. The spinner is up while a page loads.
 * Without a URL it says the page is not available.
 */
class FoundationWebFragment : BaseFragment() {

    override val layoutId: Int
        get() = R.layout.foundation_fragment_web

    override fun configUI(view: View) {
        // Missing arguments give an empty title rather than null.
        val title = arguments?.getString(ARG_TITLE).orEmpty()
        val url = arguments?.getString(ARG_URL)

        activity?.setupToolbar(
            view.findViewById(R.id.foundationWebToolbar),
            ToolbarOptions().withTitleString(title).withBackDrawableId(R.drawable.foundation_ic_back)
        )

        val progressBar = view.findViewById<ProgressBar>(R.id.foundationWebProgressBar)
        val webView = view.findViewById<WebView>(R.id.foundationWebView)
        // The early return leaves JavaScript off and no client set, so the WebView loads nothing.
        if (url == null) {
            progressBar.makeGone()
            view.findViewById<TextView>(R.id.foundationWebUnavailableTextView).makeVisible()
            return
        }
        // Comparing with true turns a null from missing arguments into false.
        webView.settings.javaScriptEnabled = arguments?.getBoolean(ARG_JAVASCRIPT, false) == true
        // With a plain WebViewClient set, links the page follows load inside this WebView instead
        // of leaving for a browser.
        webView.webViewClient = object : WebViewClient() {
            // This runs for every page, including ones reached by links, so the spinner comes back
            // on each navigation.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar.makeVisible()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar.makeGone()
            }
        }
        webView.loadUrl(url)
    }

    companion object {
        private const val ARG_TITLE = "TITLE"
        private const val ARG_URL = "URL"
        private const val ARG_JAVASCRIPT = "JAVASCRIPT"

        /**
         * url may be null, which configUI turns into the unavailable message; JavaScript is off
         * unless asked for.
         */
        fun buildArgs(title: String, url: String?, javaScriptEnabled: Boolean = false): Bundle =
            bundleOf(ARG_TITLE to title, ARG_URL to url, ARG_JAVASCRIPT to javaScriptEnabled)
    }
}
