/*
 * A single stateless instance that receives Route events for the categories grid.
 */
package kit.merci.marketplace.screens.categories

import androidx.lifecycle.Observer
import kit.merci.marketplace.state.Route

internal object CategoryResultObserver : Observer<Route> {
    override fun onChanged(event: Route?) {
        when (event) {
            is Route.DefaultRoute -> {}
            else -> {}
        }
    }
}
