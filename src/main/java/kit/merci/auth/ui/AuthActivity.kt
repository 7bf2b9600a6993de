/*
 * Hosts the sign-in flow and owns a CustomerAuthViewModel. AuthFirstStepFragment asks for it from
 * this activity's ViewModelStore with the same class, so both share one instance. A destination
 * listener keeps the previous destination id so the shared state can be reset when the flow
 * returns to its first step.
 */
package kit.merci.auth.ui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.findNavController
import app.res.LayoutIds
import app.res.ResourceIds
import app.auth.viewmodel.AccountViewModelFactory
import app.auth.viewmodel.CustomerAuthViewModel
import foundation.merci.external.arch.base.BaseActivity

class AuthActivity : BaseActivity<AccountViewModelFactory>() {

    private val viewModel: CustomerAuthViewModel by viewModels {
        AccountViewModelFactory(application)
    }

    /**
     * Builds a new factory on every read, separate from the one the lazy view model above creates.
     */
    override val viewModelFactory: AccountViewModelFactory
        get() = AccountViewModelFactory(application)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.AUTH_ACTIVITY)
        whiteStatusBar(false)

        val navController = findNavController(ResourceIds.NAV_HOST)
        // Going back to the first step from the second or third step resets the view model
        var previousDestinationId: Int? = null
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == ResourceIds.FIRST_STEP &&
                previousDestinationId in setOf(ResourceIds.SECOND_STEP, ResourceIds.THIRD_STEP)) {
                    viewModel.reset()
            }
            previousDestinationId = destination.id
        }
    }
}
