/*
 * Installs a view as the activity's support action bar and applies a ToolbarOptions to it. The
 * object forwards to the extension function, so callers that cannot use the receiver syntax get
 * the same set-up.
 */
package kit.merci.marketplace.toolbar

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import foundation.merci.external.ui.ToolbarOptions

fun AppCompatActivity.setupToolbar(view: View, options: ToolbarOptions) {
    // Any view that is not a Toolbar is silently ignored.
    if (view is Toolbar) {
        setSupportActionBar(view)
        supportActionBar?.let { toolbar ->
            toolbar.setDisplayHomeAsUpEnabled(options.displayHomeAsUpIndicatorEnabled)
            toolbar.setDisplayShowTitleEnabled(options.displayShowTitleEnabled)
            toolbar.setTitle(options.titleId)
            // A null backDrawableId keeps the default up indicator.
            options.backDrawableId?.let { toolbar.setHomeAsUpIndicator(it) }
        }
    }
}

/**
 * The same set-up for screens that call it through the helper.
 */
object ToolbarHelper {
    fun setupToolbar(activity: AppCompatActivity, toolbar: View, options: ToolbarOptions) =
        activity.setupToolbar(toolbar, options)
}
