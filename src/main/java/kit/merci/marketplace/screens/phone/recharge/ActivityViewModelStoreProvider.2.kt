/*
 * Hands a fragment its host activity's ViewModelStore, so view models created through it are
 * shared activity-wide.
 */
package kit.merci.marketplace.screens.phone.recharge

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
