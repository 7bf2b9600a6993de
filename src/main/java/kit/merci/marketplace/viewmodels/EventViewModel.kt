/*
 * Holds one single-shot Route event that screens sharing this ViewModel post and observe.
 */
package kit.merci.marketplace.viewmodels

import androidx.lifecycle.ViewModel
import foundation.merci.external.arch.viewmodel.SingleLiveEvent
import kit.merci.marketplace.state.Route

class EventViewModel : ViewModel() {
    val event = SingleLiveEvent<Route>()
}
