package kotlinx.android.synthetic.main.activity_web_checkout

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import kit.merci.marketplace.R

// Views of activity_web_checkout, looked up in the activity's content view.

val Activity.rootLayout: LinearLayout
    get() = findViewById(R.id.rootLayout)

val Activity.closeButton: ImageButton
    get() = findViewById(R.id.closeButton)

val Activity.merchantIconImageView: ImageView
    get() = findViewById(R.id.merchantIconImageView)

val Activity.backButton: ImageButton
    get() = findViewById(R.id.backButton)

val Activity.forwardButton: ImageButton
    get() = findViewById(R.id.forwardButton)

val Activity.reloadButton: ImageButton
    get() = findViewById(R.id.reloadButton)

val Activity.moreButton: ImageButton
    get() = findViewById(R.id.moreButton)

val Activity.menuAnchorView: View
    get() = findViewById(R.id.menuAnchorView)

val Activity.webView: WebView
    get() = findViewById(R.id.webView)

val Activity.payButton: MaterialButton
    get() = findViewById(R.id.payButton)

val Activity.codeBar: LinearLayout
    get() = findViewById(R.id.codeBar)

val Activity.codeTextView: TextView
    get() = findViewById(R.id.codeTextView)

val Activity.timeTextView: TextView
    get() = findViewById(R.id.timeTextView)

val Activity.closeCodeBarButton: ImageButton
    get() = findViewById(R.id.closeCodeBarButton)

val Activity.copyInstructionsTextView: TextView
    get() = findViewById(R.id.copyInstructionsTextView)

val Activity.copyButton: MaterialButton
    get() = findViewById(R.id.copyButton)
