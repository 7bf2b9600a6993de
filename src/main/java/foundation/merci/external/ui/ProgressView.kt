package foundation.merci.external.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import foundation.merci.external.R
import foundation.merci.external.util.exts.makeVisible

/**
 * Full-size loading overlay: a spinner with an optional title and subtitle below it. It takes
 * every touch while visible, so the content under it can't be used. Screens show and hide it with
 * the view extensions (show, hide, makeVisible, makeInvisible).
 */
class ProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val subtitleView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.foundation_progress_view, this, true)
        titleView = findViewById(R.id.progressTitleTextView)
        subtitleView = findViewById(R.id.progressSubtitleTextView)
        isClickable = true
        isFocusable = true
    }

    /**
     * The title stays hidden until a text is given here.
     */
    fun showTitle(@StringRes titleId: Int) {
        titleView.setText(titleId)
        titleView.makeVisible()
    }

    fun showSubtitle(@StringRes subtitleId: Int) {
        subtitleView.setText(subtitleId)
        subtitleView.makeVisible()
    }
}
