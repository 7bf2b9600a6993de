/*
 * Gives createViewModelLazy the host activity's ViewModelStore, so the view model is scoped to the
 * activity; the fragment must be attached.
 */
package kit.merci.digital.account.activationV2.ui.data

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class NationalityStepStoreProvider(private val viewModelFragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return viewModelFragment.requireActivity().viewModelStore
    }
}
