/*
 * Shows the voucher screen for the merchant passed in the intent. onCreate runs in a fixed order.
 * It selects the merchant in the view model and starts the voucher load, finishing the activity if
 * the load is rejected. It then sends a PRESENTED notification, picks the checkout module,
 * inflates the layout and sizes the toolbar overlay. Last, it listens on the auth bus so the
 * vouchers reload after each AUTH_SUCCESS, and onDestroy sends the matching DISMISSED
 * notification. Subclasses can override the view model, checkout module, layout and overlay
 * sizing.
 */
package kit.merci.marketplace.screens.vouchers

import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import app.di.NotificationDispatcher
import merci.notifications.model.Merchant
import merci.notifications.model.MerchantNotification
import merci.notifications.model.NotificationStatus
import foundation.merci.external.bus.MerciRxBus
import foundation.merci.external.checkout.CheckoutModule
import foundation.merci.external.data.model.MCIMerchant
import foundation.merci.external.data.model.MCIMerchantServiceType
import foundation.merci.external.session.AuthEventBus
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.changeStatusIconsColor
import io.reactivex.rxkotlin.addTo
import kit.merci.marketplace.R
import kit.merci.marketplace.transition.TransitionActivity
import kit.merci.marketplace.viewmodels.ViewModelFactory

internal open class VoucherActivity : TransitionActivity<ViewModelFactory>() {

    protected open val viewModel: VoucherViewModel by viewModels(factoryProducer = { viewModelFactory })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe cast yields null when the extra is missing or is not an MCIMerchant, and that
        // null is still passed to selectMerchant.
        val merchant = intent.getParcelableExtra<Parcelable>("EXTRA_MERCHANT") as? MCIMerchant
        viewModel.selectMerchant(merchant)

        // finish() does not return from onCreate, so the steps below still run after a rejected
        // load.
        try {
            viewModel.startVoucherLoad()
        } catch (e: IllegalArgumentException) {
            MerciLogger.debug(t = e)
            finish()
        }

        // orEmpty falls back to an empty id and name when no merchant is selected.
        NotificationDispatcher.onMerchantNotification(
            MerchantNotification(
                status = NotificationStatus.PRESENTED,
                merchant = Merchant(viewModel.getMerchant()?.id.orEmpty(), viewModel.getMerchant()?.name.orEmpty())
            )
        )

        // This must come after selectMerchant, because checkoutModule is derived from the selected
        // merchant's service type.
        viewModel.setCheckoutModule(checkoutModule)
        setContentView(layoutResId)
        changeStatusIconsColor(false)
        // Must run after setContentView, since it looks up the overlay view in the inflated
        // layout.
        adjustToolbarOverlay()

        // Only AUTH_SUCCESS triggers a reload, and other auth events are ignored. The subscription
        // is added to the activity's disposables collection.
        MerciRxBus.listen(AuthEventBus::class.java)
            .subscribe { bus ->
                if (bus == AuthEventBus.AUTH_SUCCESS) {
                    try {
                        viewModel.startVoucherLoad()
                    } catch (e: IllegalArgumentException) {
                        MerciLogger.debug(t = e)
                        finish()
                    }
                }
            }
            .addTo(getDisposables())
    }

    override fun onDestroy() {
        super.onDestroy()
        NotificationDispatcher.onMerchantNotification(
            MerchantNotification(
                status = NotificationStatus.DISMISSED,
                merchant = Merchant(viewModel.getMerchant()?.id.orEmpty(), viewModel.getMerchant()?.name.orEmpty())
            )
        )
    }

    protected open val checkoutModule: CheckoutModule
        get() = when (viewModel.getMerchant()?.serviceType) {
            MCIMerchantServiceType.TV_RECHARGE -> CheckoutModule.TV_RECHARGE
            else -> CheckoutModule.VOUCHER
        }

    protected open val layoutResId: Int
        get() = R.layout.activity_voucher

    override val viewModelFactory: ViewModelFactory
        get() = ViewModelFactory(application)

    /**
     * Sets the overlay height to the action bar height plus the status bar height. For example,
     * 56dp at density 2 gives 112px, plus a 24dp status bar giving 48px, for 160px in total. The
     * overlay must sit in a ConstraintLayout for the cast below to succeed.
     */
    protected open fun adjustToolbarOverlay() {
        val tv = TypedValue()
        // If the theme has no actionBarSize, the overlay is left at its layout height.
        if (!theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) return
        val toolbarOverlayView = findViewById<View>(R.id.toolbarOverlayView)
        val actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        // getDimension returns pixels as a float, and toInt truncates the fraction.
        val statusBarHeight = resources.getDimension(R.dimen.status_bar_height).toInt()
        val layoutParams = toolbarOverlayView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = actionBarHeight + statusBarHeight
        toolbarOverlayView.layoutParams = layoutParams
    }
}
