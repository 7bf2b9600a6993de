/*
 * Entry point that launches RideRequestActivity for a merchant id from the caller's Activity. The
 * constructor is private, so instances come from Builder.build. Builder.build passes its optional
 * ClientEventCallback, null by default, on to FoundationContract.
 */
package app.merci.generated.ids

import android.app.Activity
import app.merci.merchant.taxis99.ui.ride.RideRequestActivity
import foundation.merci.external.FoundationContract
import foundation.merci.external.event.ClientEventCallback

class RideRequestContract private constructor(
        clientEventCallback: ClientEventCallback?
) : FoundationContract(clientEventCallback) {

    fun startRideRequest(
        activity: Activity,
        merchantId: String,
    ) {
        // The intent comes from RideRequestActivity.createIntent, so the merchant id is the only
        // value this launch passes.
        activity.startActivity(RideRequestActivity.createIntent(activity, merchantId))
    }

    data class Builder(
            private val clientEventCallback: ClientEventCallback? = null
    ) {
        fun build(): RideRequestContract {
            return RideRequestContract(clientEventCallback)
        }
    }
}
