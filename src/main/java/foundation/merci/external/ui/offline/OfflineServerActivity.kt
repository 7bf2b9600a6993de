/*
 * Shows an offline-server screen and closes it once a sync succeeds. onCreate resets
 * FoundationSyncManager and starts observing its sync state. Each onResume after the first starts
 * a new sync, and a SUCCESS state from that point on finishes the activity. Back press also resets
 * the sync, then closes the whole app task for APP clients or returns to the caller for SDK
 * clients.
 */
package foundation.merci.external.ui.offline

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import foundation.merci.external.ClientType
import foundation.merci.external.Foundation
import foundation.merci.external.R
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.sync.FoundationSyncManager
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

internal class OfflineServerActivity : AppCompatActivity() {

    /**
     * Stays false until the first onResume, so opening the screen does not sync at once and
     * SUCCESS states delivered before then are ignored.
     */
    private var shouldCheckServerStatus = false

    private fun observeData() {
        FoundationSyncManager.syncState.observe(this) {
            if (shouldCheckServerStatus && it.status == ViewState.Status.SUCCESS) {
                finish()
            }
        }
    }

    override fun onBackPressed() {
        FoundationSyncManager.reset()
        when (Foundation.params.type) {
            ClientType.APP -> CloseAppActivity.start(this)
            ClientType.SDK -> super.onBackPressed()
            else -> Unit // noop
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_server)
        FoundationSyncManager.reset()
        observeData()
    }

    override fun onResume() {
        super.onResume()
        if (shouldCheckServerStatus) {
            FoundationSyncManager.sync(this)
        } else {
            shouldCheckServerStatus = true
        }
    }

    companion object {

        internal const val REQUEST_CODE = 566

        fun start(activity: Activity) {
            // SDK callers receive a result under REQUEST_CODE; a client type that is neither APP
            // nor SDK starts nothing.
            when (Foundation.params.type) {
                ClientType.APP -> activity.startActivity<OfflineServerActivity>()
                ClientType.SDK -> activity.startActivityForResult<OfflineServerActivity>(REQUEST_CODE)
                else -> Unit // noop
            }
        }
    }
}
