/*
 * start puts a title resource id, a URL and a JavaScript flag into the intent. onCreate turns them
 * into FoundationWebFragment arguments and adds the fragment to the container. The title id is
 * resolved to a string here because buildArgs takes text, not a resource id.
 */
package foundation.merci.external.ui.common

import android.app.Activity
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import foundation.merci.external.R
import foundation.merci.external.ui.FoundationWebFragment
import org.jetbrains.anko.startActivity

/**
 * Opens a web page (terms, tutorials, accepted cards, limits) in its own screen, through
 * FoundationWebFragment. Back or the toolbar arrow closes it.
 */
class FoundationWebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.foundation_activity_web)
        // After a recreation the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            // Without a title id in the intent, the empty toolbar title is used, so getString gets
            // a real resource.
            val title = getString(intent.getIntExtra(EXTRA_TITLE_ID, R.string.toolbar_empty_title))
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.foundationWebContainer,
                    FoundationWebFragment().apply {
                        // If the activity is started without start, the intent URL can be null,
                        // and the fragment then shows its unavailable message.
                        arguments = FoundationWebFragment.buildArgs(
                            title,
                            intent.getStringExtra(EXTRA_URL),
                            intent.getBooleanExtra(EXTRA_JAVASCRIPT, false)
                        )
                    }
                )
                .commit()
        }
    }

    companion object {
        private const val EXTRA_TITLE_ID = "TITLE_ID"
        private const val EXTRA_URL = "URL"
        private const val EXTRA_JAVASCRIPT = "JAVASCRIPT"

        /**
         * url is non-null here, so a screen opened through start always passes a page to load.
         */
        fun start(activity: Activity, @StringRes titleId: Int, url: String, javaScriptEnabled: Boolean) {
            activity.startActivity<FoundationWebActivity>(
                EXTRA_TITLE_ID to titleId,
                EXTRA_URL to url,
                EXTRA_JAVASCRIPT to javaScriptEnabled
            )
        }
    }
}
