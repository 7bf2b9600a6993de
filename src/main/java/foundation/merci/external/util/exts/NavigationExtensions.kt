/*
 * Guards Navigation component calls so that unknown actions and moves to the screen already shown
 * are ignored silently instead of navigating.
 */
package foundation.merci.external.util.exts

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

/*
 * Navigates only when the action is known and does not lead to the current destination.
 */
fun NavController.navigateSafe(
    @IdRes actionId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navExtras: Navigator.Extras? = null
) {
    // Looks for the action on the current destination first, then falls back to the graph's global
    // actions.
    val action = currentDestination?.getAction(actionId) ?: graph.getAction(actionId)
    // A missing action is skipped, which avoids navigate's exception for unknown IDs. A repeated
    // trigger while already at the target, such as a double tap, is also skipped. With no current
    // destination, the comparison is true and navigation goes ahead.
    if (action != null && currentDestination?.id != action.destinationId) navigate(
        actionId,
        args,
        navOptions,
        navExtras
    )
}

/**
 * Applies the same check as above, but reads the action ID from the generated directions object.
 */
fun NavController.navigateSafe(direction: NavDirections) {
    val actionId = direction.actionId
    val action = currentDestination?.getAction(actionId) ?: graph.getAction(actionId)
    if (action != null && currentDestination?.id != action.destinationId) navigate(direction)
}
