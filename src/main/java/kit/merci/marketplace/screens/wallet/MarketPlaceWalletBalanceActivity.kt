/*
 * Shows the credit limits of the MCICustomerAccount passed in by Launcher.start. onCreate inflates
 * the layout, and configUI then wires the back button and an underlined link that opens a web page
 * in a nav host. It also fills the limit labels and sets up a circular indicator. When the account
 * or its externalLimits is missing, an error bottom sheet is shown and the value labels stay
 * unfilled. The indicator's main progress is set at once and its secondary progress after a 300
 * delay.
 */
package kit.merci.marketplace.screens.wallet

import android.graphics.BitmapFactory
import android.graphics.Paint
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.util.CommonUtils
import foundation.merci.external.util.exts.delay
import foundation.merci.external.util.view.error.ErrorMessage
import kit.merci.marketplace.Drawables
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.MarketplaceViewIds
import kit.merci.marketplace.NavigationIds
import kit.merci.marketplace.StringIds
import kit.merci.marketplace.screens.common.WebFragmentDirections
import kit.merci.marketplace.transition.TransitionActivity
import kit.merci.marketplace.ui.indicator.CircularProgressIndicator
import kit.merci.marketplace.viewmodels.ViewModelFactory
import org.jetbrains.anko.intentFor

internal class MarketPlaceWalletBalanceActivity : TransitionActivity<ViewModelFactory>() {

    override val viewModelFactory get() = ViewModelFactory(application)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.walletBalance)
        configUI()
    }

    fun configUI() {
        findViewById<ImageButton>(MarketplaceViewIds.backButton).setOnClickListener {
            this.finish()
        }

        val regulationsTextView = findViewById<TextView>(MarketplaceViewIds.moreButton)
        regulationsTextView.setOnClickListener {
            // If the cached data, its support or acceptedCards is null, the click does nothing.
            // Otherwise the acceptedCards value becomes the URL of the web page.
            FoundationSyncManager.cacheData.value?.support?.acceptedCards?.let {
                val navHostFragment = NavHostFragment.create(NavigationIds.mci_web_nav_graph)

                supportFragmentManager
                    .beginTransaction()
                    .replace(MarketplaceViewIds.webNavHostContainer, navHostFragment)
                    .setPrimaryNavigationFragment(navHostFragment)
                    .runOnCommit {
                        val action = WebFragmentDirections.web(
                            TITLE_RES_ID = StringIds.stringIdWebTitle,
                            URL = it
                        )

                        navHostFragment.findNavController().navigate(action)
                    }
                    .commit()
            }
        }
        regulationsTextView.paintFlags = regulationsTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG


        val knowLimits = findViewById<TextView>(MarketplaceViewIds.know_limits)
        // Both labels insert the stringIdMerci text into their format strings.
        knowLimits.text = getString(StringIds.stringIdKnowLimits, getString(StringIds.stringIdMerci))
        val availableMerciLabel = findViewById<TextView>(MarketplaceViewIds.available_merci)
        availableMerciLabel.text = getString(StringIds.stringIdAvailableMerci, getString(StringIds.stringIdMerci))

        // This key must match the one written by Launcher.start.
        val account = intent.getParcelableExtra<MCICustomerAccount>("account")
        val limits = account?.externalLimits
        // A null account also leads here, because the safe call then yields null limits.
        if (limits == null) {
            val defaultNoticeMessage = ErrorMessage.buildErrorMessage(this, IllegalArgumentException("Invalid account"))
            DefaultBottomSheet.Builder(this)
                .withErrorMessage(errorMessage = defaultNoticeMessage)
                .build()
                .show(supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
        } else {
            val totalLimitTextView = findViewById<TextView>(MarketplaceViewIds.total_limit_value)
            totalLimitTextView.text = CommonUtils.formatCurrencyValue(limits.totalLimit)

            val openExpensesTextView = findViewById<TextView>(MarketplaceViewIds.open_expenses_value)
            openExpensesTextView.text = CommonUtils.formatCurrencyValue(limits.openCosts)

            val availableBalanceTextView = findViewById<TextView>(MarketplaceViewIds.available_balance_value)
            availableBalanceTextView.text = CommonUtils.formatCurrencyValue(limits.availableLimit)

            val merciTextView = findViewById<TextView>(MarketplaceViewIds.available_merci_value)
            merciTextView.text = CommonUtils.formatCurrencyValue(limits.merciLimit)

            val circularProgressIndicator = findViewById<CircularProgressIndicator>(MarketplaceViewIds.progressIndicator)
            // Progress values below are percentages, so the maximum is 100.
            circularProgressIndicator.maxProgress = 100.0
            circularProgressIndicator.greenLinesBitmap = BitmapFactory.decodeResource(resources, Drawables.indicatorDot)
            circularProgressIndicator.secondaryDotBitmap = BitmapFactory.decodeResource(resources, Drawables.indicatorDot)

            // Progress values are percentages of the total limit
            val mainProgress = (-limits.openCosts / limits.totalLimit) * 100
            circularProgressIndicator.currentProgress = mainProgress

            delay(300) {
                // This adds merciLimit to the negated open costs. With the numbers above and
                // merciLimit 100, the result is ((250 + 100) / 1000) * 100 = 35.
                val secondaryProgress = ((-limits.openCosts + limits.merciLimit) / limits.totalLimit) * 100
                // The indicator is looked up again by id rather than through the local variable
                // captured above.
                findViewById<CircularProgressIndicator>(MarketplaceViewIds.progressIndicator).currentSecondaryProgress = secondaryProgress
            }
        }
    }

    companion object Launcher {
        /**
         * Stores the account under "account", the key that configUI reads back.
         */
        fun start(activity: FragmentActivity, account: MCICustomerAccount) {
            activity.startActivity(activity.intentFor<MarketPlaceWalletBalanceActivity>("account" to account))
        }
    }
}
