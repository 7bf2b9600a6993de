/*
 * Transparent fragment whose view teardown only defers to TransparentFragment.
 */
package kit.merci.marketplace.screens.common

import foundation.merci.external.ui.TransparentFragment

class ReceiptTransparentFragment: TransparentFragment(){

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
