/*
 * Hosts the forgot-password screen: it inflates the FORGOT_PASSWORD layout, calls whiteStatusBar
 * with false, and gets every visible element from that layout.
 */
package kit.merci.auth.ui.password.forgot

import android.os.Bundle
import app.res.LayoutIds
import app.auth.viewmodel.AccountViewModelFactory
import foundation.merci.external.arch.base.BaseActivity

class ForgotPasswordActivity : BaseActivity<AccountViewModelFactory>() {

    override val viewModelFactory get() = AccountViewModelFactory(this.application)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.FORGOT_PASSWORD)

        whiteStatusBar(false)
    }
}
