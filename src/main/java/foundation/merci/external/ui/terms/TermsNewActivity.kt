package foundation.merci.external.ui.terms

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import foundation.merci.external.R
import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.ui.FoundationWebFragment

/**
 * Shows the terms and conditions: the EULA page named in the home's support data. Before a sync
 * has brought that page, the screen says it is not available.
 */
class TermsNewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.foundation_activity_web)
        if (savedInstanceState == null) {
            val args = FoundationWebFragment.buildArgs(
                getString(R.string.terms_title),
                FoundationSyncManager.cacheData.value?.support?.eula
            )
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.foundationWebContainer,
                    FoundationWebFragment().apply { arguments = args }
                )
                .commit()
        }
    }
}
