package foundation.merci.external.navigation

import foundation.merci.external.data.model.MCILocation
import foundation.merci.external.data.model.MCIMerchant

/**
 * Where a view model asks its screen to go. BaseActivity, BaseFragment and the marketplace's
 * navigation handler carry it out.
 */
sealed class BaseNavigation {

    /**
     * Closes the activity, first setting resultCode as its result when there is one.
     */
    class Finish(val resultCode: Int? = null) : BaseNavigation()

    /**
     * Opens the selected merchant's ride service.
     */
    object StartApi99Service : BaseNavigation()

    /**
     * Follows actionId in the navigation graph of the NavHost with id viewId.
     */
    class DefaultNavigation(val viewId: Int, val actionId: Int) : BaseNavigation()

    /**
     * Opens the merchant's screen for its service type.
     */
    class MerchantNavigation(val merchant: MCIMerchant?) : BaseNavigation()

    /**
     * Opens the maps app at location, with label on the pin.
     */
    class NavigationIntent(val location: MCILocation, val label: String = "") : BaseNavigation()
}
