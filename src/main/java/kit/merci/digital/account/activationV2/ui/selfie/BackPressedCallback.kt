/*
 * A back callback that does nothing, so while it is enabled it swallows back presses.
 */
package kit.merci.digital.account.activationV2.ui.selfie

import androidx.activity.OnBackPressedCallback

internal class BackPressedCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        // Do nothing
    }
}
