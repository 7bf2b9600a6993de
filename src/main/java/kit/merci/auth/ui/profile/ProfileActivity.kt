/*
 * Hosts the profile screens and owns a fullscreen overlay that fragments can show or hide,
 * optionally switching the status bar style at the same time. The binding is only set in onCreate,
 * so the overlay must not be toggled before then.
 */
package kit.merci.auth.ui.profile

import android.os.Bundle
import foundation.merci.external.arch.base.BaseActivity
import foundation.merci.external.util.exts.isInvisible
import foundation.merci.external.util.exts.isVisible
import foundation.merci.external.util.exts.makeVisibleOrInvisible
import kit.merci.auth.databinding.MciActivityProfileBinding
import app.auth.viewmodel.AccountViewModelFactory

class ProfileActivity : BaseActivity<AccountViewModelFactory>() {
    private lateinit var binding: MciActivityProfileBinding

    fun setFullscreenOverlayVisible(makeVisible: Boolean, updateToolbar: Boolean) {
        val overlay = binding.fullscreenOverlayView

        // Only animate when the overlay is not already in the requested state
        if ((!overlay.isVisible || !makeVisible) && (!overlay.isInvisible || makeVisible)) {
            // The overlay is shown or hidden relative to the content layout, according to
            // makeVisible.
            overlay.makeVisibleOrInvisible(binding.contentLayout, { makeVisible })

            // Showing the overlay puts it on top of the white status bar, and hiding it returns
            // the bar to plain white.
            if (updateToolbar) {
                if (makeVisible) {
                    overlayOnTopOfWhiteStatusBar(true)
                } else {
                    whiteStatusBar(true)
                }
            }
        }
    }

    /**
     * Each read builds a new factory from the application.
     */
    override val viewModelFactory: AccountViewModelFactory
        get() = AccountViewModelFactory(application)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MciActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The activity starts with a white status bar, passing false, whereas overlay changes pass
        // true.
        whiteStatusBar(false)
    }
}
