/*
 * Creates a new no-op back callback that starts disabled, for use as a lazy initializer.
 */
package kit.merci.digital.account.activationV2.ui.selfie

import androidx.activity.OnBackPressedCallback

internal object BackPressedCallbackFactory : () -> OnBackPressedCallback {
    override fun invoke(): OnBackPressedCallback {
        return BackPressedCallback(true).apply { isEnabled = false }
    }
}
