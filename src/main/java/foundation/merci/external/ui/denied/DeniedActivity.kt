package foundation.merci.external.ui.denied

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import foundation.merci.external.ClientType
import foundation.merci.external.Foundation
import foundation.merci.external.R
import foundation.merci.external.exception.ExceptionError
import foundation.merci.external.ui.offline.CloseAppActivity
import org.jetbrains.anko.intentFor

/**
 * Tells the user that access was denied, with the backend's title and message when it sent them.
 * There is no way back into the app from here: closing leaves it like OfflineServerActivity does.
 */
class DeniedActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_denied)

        // Each text falls back on its own to the generic one.
        val title = intent.getStringExtra(EXTRA_TITLE) ?: getString(R.string.denied_title)
        val message = intent.getStringExtra(EXTRA_MESSAGE) ?: getString(R.string.denied_message)
        findViewById<TextView>(R.id.deniedTitleTextView).text = title
        findViewById<TextView>(R.id.deniedMessageTextView).text = message
        findViewById<MaterialButton>(R.id.deniedCloseButton).setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        // APP empties the whole task; SDK only pops this screen back to the host.
        when (Foundation.params.type) {
            ClientType.APP -> CloseAppActivity.start(this)
            ClientType.SDK -> super.onBackPressed()
        }
    }

    companion object {

        private const val EXTRA_TITLE = "TITLE"
        private const val EXTRA_MESSAGE = "MESSAGE"

        fun show(activity: Activity, exception: ExceptionError) {
            activity.startActivity(
                activity.intentFor<DeniedActivity>(
                    EXTRA_TITLE to exception.errorResponse?.title,
                    EXTRA_MESSAGE to exception.errorResponse?.message
                )
            )
        }
    }
}
