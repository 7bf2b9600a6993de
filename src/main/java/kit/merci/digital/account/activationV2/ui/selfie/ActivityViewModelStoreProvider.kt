/*
 * Supplies the hosting activity's ViewModelStore, so a fragment's view models are shared across
 * that activity's fragments.
 */
package kit.merci.digital.account.activationV2.ui.selfie

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
