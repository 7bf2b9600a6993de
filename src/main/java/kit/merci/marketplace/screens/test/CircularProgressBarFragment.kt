/*
 * A test screen that sets up a CircularProgressIndicator and then animates it on a fixed schedule.
 * configUI sets the scale and both bitmaps first. It then schedules two delayed updates: the main
 * progress changes after 2 seconds and the secondary progress changes 200 ms later. Each step
 * looks the indicator up again by id instead of keeping a reference.
 */
package kit.merci.marketplace.screens.test

import android.graphics.BitmapFactory
import android.view.View
import foundation.merci.external.arch.base.BaseFragment
import foundation.merci.external.util.exts.delay
import kit.merci.marketplace.Drawables
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.MarketplaceViewIds
import kit.merci.marketplace.ui.indicator.CircularProgressIndicator

class CircularProgressBarFragment : BaseFragment() {

    override val layoutId: Int = LayoutIds.circularProgress

    override fun configUI(view: View) {

        // Both progress values below are measured against this maximum, so 20.0 fills a fifth and
        // 66.0 about two thirds.
        view.findViewById<CircularProgressIndicator>(MarketplaceViewIds.circularProgressIndicator).maxProgress = 100.0
        // The same drawable is decoded twice, giving two separate Bitmap objects for the two
        // layers.
        view.findViewById<CircularProgressIndicator>(MarketplaceViewIds.circularProgressIndicator).greenLinesBitmap = BitmapFactory.decodeResource(resources, Drawables.progressBitmap)
        view.findViewById<CircularProgressIndicator>(MarketplaceViewIds.circularProgressIndicator).secondaryDotBitmap = BitmapFactory.decodeResource(resources, Drawables.progressBitmap)

        // The delay is in milliseconds, so the primary arc moves to 20 two seconds after the UI is
        // configured.
        delay(2000) {
            view.findViewById<CircularProgressIndicator>(MarketplaceViewIds.circularProgressIndicator).currentProgress = 20.0
        }
        // This runs 200 ms after the primary update, so the two arcs change one after the other.
        delay(2200) {
            view.findViewById<CircularProgressIndicator>(MarketplaceViewIds.circularProgressIndicator).currentSecondaryProgress = 66.0
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
