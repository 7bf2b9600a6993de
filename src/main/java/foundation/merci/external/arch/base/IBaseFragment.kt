/*
 * Supplies the layout a fragment inflates and the hook that configures it.
 */
package foundation.merci.external.arch.base

import android.view.View

interface IBaseFragment {
    val layoutId: Int

    fun configUI(view: View)
}
