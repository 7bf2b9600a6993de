/*
 * Shows a purchase passed in as an intent extra and lets the user cancel or pay, then handles the
 * checkout result. setupViews stores the extra in purchaseData, fills the establishment, date and
 * amount fields, and sets the pay button to start CheckoutManager with a contract from the view
 * model. observeData listens to the view model's transaction event. On success it opens the
 * summary screen, built from purchaseData, and closes this screen; any other status goes to
 * AccountPromptHandler. onDestroy clears the disposables and the checkout subscriptions.
 */
package kit.merci.offline.payment.ui.purchase

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.button.MaterialButton

import foundation.merci.external.arch.base.BaseActivity
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.FORMAT_REAL
import foundation.merci.external.util.exts.formatCurrency
import foundation.merci.external.util.exts.formatDate
import foundation.merci.external.util.exts.setupToolbar

import kit.merci.checkout.util.AccountPromptHandler
import kit.merci.components.forms.ui.FormSimpleComponent
import kit.merci.offline.payment.R
import kit.merci.offline.payment.ui.summary.PaySummaryActivity
import kit.merci.offline.payment.ui.summary.PaySummaryData
import kit.merci.offline.payment.viewmodel.OfflinePaymentViewModel
import kit.merci.offline.payment.viewmodel.OfflineReaderMode
import kit.merci.offline.payment.viewmodel.OfflineViewModelFactory
import kit.merci.wallet.service.data.network.response.MCIPayPurchaseDataResponse

import checkout.flow.CheckoutManager
import checkout.flow.ValidationStatus

import org.jetbrains.anko.startActivity

internal class OfflinePaymentPurchaseActivity : BaseActivity<OfflineViewModelFactory>() {
    /**
     * Resolved on first access, which is in observeData during onCreate, after super.onCreate has
     * run.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(OfflinePaymentViewModel::class.java)
    }

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Stays null when the extra is missing. The success branch then builds the summary from empty
     * strings.
     */
    private var purchaseData: MCIPayPurchaseDataResponse? = null

    companion object PurchaseLauncher {
        // Opens the purchase screen with the given purchase data as an extra
        fun start(activity: Activity, purchaseData: MCIPayPurchaseDataResponse) {
            // The key must match the one read in setupViews, or the screen receives no purchase
            // data.
            activity.startActivity<OfflinePaymentPurchaseActivity>(
                "PAY_PURCHASE_DATA" to purchaseData
            )
        }
    }

    /**
     * Each read of this getter builds a new factory.
     */
    override val viewModelFactory: OfflineViewModelFactory get() {
        return OfflineViewModelFactory(application = application)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_payment_purchase)

        setupViews()
        // setupViews runs first, so purchaseData is set before any transaction event can reach the
        // observer.
        observeData()
    }

    override fun onDestroy() {
        disposables.clear()
        CheckoutManager.clearSubscriptions()
        super.onDestroy()
    }

    private fun setupViews() {
        val toolbarContainer = findViewById<View>(R.id.toolbar)
        val toolbar = toolbarContainer.findViewById<View>(R.id.appToolbar)

        this.setupToolbar(
            view = toolbar,
            options = ToolbarOptions().withTitleId(R.string.offline_payment_purchase_title)
        )

        findViewById<MaterialButton>(R.id.cancelButton).setOnClickListener { finish() }

        // Without the extra, data is null and the let block is skipped. The fields stay unfilled
        // and the pay button gets no listener.
        val data = intent.getParcelableExtra<MCIPayPurchaseDataResponse>("PAY_PURCHASE_DATA")
        purchaseData = data

        data?.let { purchaseData ->
            findViewById<FormSimpleComponent>(R.id.establishmentFormComponent).setSubtitle(purchaseData.merchantName)
            // A yyyy-MM-dd value is shown as dd/MM/yyyy.
            findViewById<FormSimpleComponent>(R.id.dateFormComponent).setSubtitle(
                purchaseData.createdAt.formatDate(
                    from = "yyyy-MM-dd",
                    to = "dd/MM/yyyy"
                )
            )
            // The amount arrives as text. Text that is not numeric gives null here, so the
            // subtitle receives null instead of a formatted value.
            findViewById<FormSimpleComponent>(R.id.amountFormComponent).setSubtitle(
                purchaseData.amount.toDoubleOrNull()?.formatCurrency(
                    currencyFormat = FORMAT_REAL
                )
            )
            findViewById<MaterialButton>(R.id.payButton).setOnClickListener {
                // Each tap calls initialize again with a freshly built contract. The result comes
                // back through the view model's transaction event.
                CheckoutManager.initialize(
                    context = this@OfflinePaymentPurchaseActivity,
                    contract = viewModel.createTransaction(
                        type = OfflineReaderMode.PURCHASE,
                        transactionId = purchaseData.transactionID,
                        amount = purchaseData.amount.toDoubleOrNull() ?: 0.0,
                        accounts = purchaseData.allowedSources.toTypedArray(),
                    )
                )
            }
        }
    }

    private fun observeData() {
        viewModel.getTransactionEvent().observe(this, Observer {
            // Events with a null pair or a null first element are ignored.
            it?.first?.let { status ->
                when (it.first) {
                    ValidationStatus.TRANSACTION_SUCCESS -> {
                        PaySummaryActivity.start(
                            activity = this,
                            data = PaySummaryData(
                                establishment = purchaseData?.merchantName.orEmpty(),
                                amount = purchaseData?.amount.orEmpty(),
                                date = purchaseData?.createdAt.orEmpty()
                            )
                        )
                        // Finishing here means going back from the summary does not return to this
                        // purchase screen.
                        finish()
                    }
                    else -> AccountPromptHandler.handleResult(status, this)
                }
            }
        })
    }
}
