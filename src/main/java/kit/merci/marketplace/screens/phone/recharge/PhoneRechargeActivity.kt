/*
 * Hosts the phone recharge flow. onCreate reads the merchant from the launching intent into the
 * shared PhoneRechargeViewModel, reports it as presented, inflates the layout and sizes the
 * toolbar overlay. Voucher loading starts only when AUTH_SUCCESS arrives on MerciRxBus, and an
 * IllegalArgumentException from that load closes the screen. onDestroy reports the same merchant
 * as dismissed.
 */
package kit.merci.marketplace.screens.phone.recharge

import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import foundation.merci.external.bus.MerciRxBus
import foundation.merci.external.data.model.MCIMerchant
import foundation.merci.external.session.AuthEventBus
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.changeStatusIconsColor
import io.reactivex.rxkotlin.addTo
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.MarketplaceDimenIds
import kit.merci.marketplace.MarketplaceViewIds
import kit.merci.marketplace.transition.TransitionActivity
import kit.merci.marketplace.viewmodels.PhoneRechargeViewModel
import kit.merci.marketplace.viewmodels.ViewModelFactory
import app.di.NotificationDispatcher
import merci.notifications.model.Merchant
import merci.notifications.model.MerchantNotification
import merci.notifications.model.NotificationStatus

class PhoneRechargeActivity : TransitionActivity<ViewModelFactory>() {

    /**
     * Created lazily on first access; fragments using activityViewModels on this activity receive
     * this same instance.
     */
    private val viewModel: PhoneRechargeViewModel by viewModels { viewModelFactory }

    private val layoutId: Int
        get() = LayoutIds.activityPhoneRecharge

    override val viewModelFactory get() = ViewModelFactory(application)

    // Makes the overlay cover the action bar plus the extra top spacing
    private fun adjustToolbarHeight() {
        val typedValue = TypedValue()
        // The overlay is resized only when the theme defines actionBarSize. For example, 56dp at
        // density 3 gives 168px, and a 72px status bar dimension makes the overlay 240px tall.
        if (theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            val toolbarOverlayView = findViewById<View>(MarketplaceViewIds.toolbarOverlayView)
            val actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
            val statusHeight = resources.getDimension(MarketplaceDimenIds.statusBarHeight).toInt()
            // The cast requires the overlay's parent to be a ConstraintLayout, and the params are
            // reassigned so the new height takes effect.
            val layoutParams = toolbarOverlayView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = actionBarHeight + statusHeight
            toolbarOverlayView.layoutParams = layoutParams
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // as? yields null when the extra is absent or not an MCIMerchant, and that null is still
        // passed to selectMerchant.
        val merchant = intent.getParcelableExtra<Parcelable>("EXTRA_MERCHANT") as? MCIMerchant
        viewModel.selectMerchant(merchant)
        // Sent before setContentView; orEmpty keeps id and name non-null when the view model holds
        // no merchant.
        NotificationDispatcher.onMerchantNotification(
            MerchantNotification(
                status = NotificationStatus.PRESENTED,
                merchant = Merchant(
                    id = viewModel.getMerchant()?.id.orEmpty(),
                    name = viewModel.getMerchant()?.name.orEmpty()
                )
            )
        )

        setContentView(layoutId)

        changeStatusIconsColor(false)

        // Must follow setContentView, since it looks up the overlay in the inflated layout.
        adjustToolbarHeight()

        // Other event values are ignored; the subscription is added to the collection returned by
        // getDisposables().
        MerciRxBus.listen(AuthEventBus::class.java).subscribe { event ->
            if (event == AuthEventBus.AUTH_SUCCESS) {
                try {
                    viewModel.startVoucherLoad()
                } catch (e: IllegalArgumentException) {
                    MerciLogger.debug(throwable = e)
                    finish()
                }
            }
        }.addTo(getDisposables())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same merchant lookup as the PRESENTED notification in onCreate.
        NotificationDispatcher.onMerchantNotification(
            MerchantNotification(
                status = NotificationStatus.DISMISSED,
                merchant = Merchant(
                    id = viewModel.getMerchant()?.id.orEmpty(),
                    name = viewModel.getMerchant()?.name.orEmpty()
                )
            )
        )
    }
}
