/*
 * Hands ViewModelProvider the hosting activity's ViewModelStore, resolved on each call, so view
 * models are scoped to that activity.
 */
package kit.merci.marketplace.screens.phone.recharge

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
