/*
 * Shows a payment summary (establishment, date and amount) read from a parcelable intent extra,
 * and lets the user share a screenshot of the summary card. The toolbar's share entry captures the
 * card view through ScreenshotBuilder and opens a system chooser with the resulting file. Any
 * failure along that path is logged and shown as a toast, which prefers the shared default error
 * body over a local string. The share subscription is kept in a CompositeDisposable that is
 * disposed in onDestroy. Callers open the screen through start, which stores the data under the
 * private extra key.
 */
package kit.merci.offline.payment.ui.summary

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.ui.ProgressView
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.ScreenshotBuilder
import foundation.merci.external.util.exts.formatCurrency
import foundation.merci.external.util.exts.formatDate
import foundation.merci.external.util.exts.FORMAT_REAL
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.setupToolbar

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import kit.merci.components.forms.ui.FormSimpleComponent
import kit.merci.offline.payment.DrawableIds
import kit.merci.offline.payment.IdIds
import kit.merci.offline.payment.LayoutIds
import kit.merci.offline.payment.ResourceStrings

import org.jetbrains.anko.startActivity

import shared.res.MenuIds

/**
 * Passing the layout to the constructor makes the activity set the content view in super.onCreate,
 * so the findViewById calls that follow it succeed.
 */
internal class PaySummaryActivity : AppCompatActivity(LayoutIds.activity_pay_summary) {

    /**
     * Holds the screenshot subscription so that disposing it in onDestroy stops the callback from
     * starting a chooser on a destroyed activity.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar is nested inside the included layout, so it is looked up from that include
        // rather than from the root.
        findViewById<View>(IdIds.toolbarInclude).findViewById<Toolbar>(IdIds.toolbar).apply {
            inflateMenu(MenuIds.menu_share)
            // The only menu entry shares the summary card
            setOnMenuItemClickListener {
                shareCardScreenshot()
                true
            }
        }.also {
            // apply returns the toolbar itself, so it arrives here as it for title, back icon and
            // finish-on-navigation setup.
            setupToolbar(
                it,
                ToolbarOptions().withTitleId(ResourceStrings.pay_summary_title)
                    .withBackDrawableId(DrawableIds.ic_arrow_back)
                    .withFinishOnNavigationClick(true)
            )
        }

        populateSummary()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // The progress view is hidden on every start, including returns from the share chooser.
        findViewById<ProgressView>(IdIds.progressView).hide()
    }

    private fun populateSummary() {
        intent.getParcelableExtra<PaySummaryData?>(EXTRA_PAY_SUMMARY)?.let { summaryData ->
            findViewById<FormSimpleComponent>(IdIds.establishmentField).setSubtitle(summaryData.establishment)
            findViewById<FormSimpleComponent>(IdIds.dateField)
                .setSubtitle(
                    summaryData.date.formatDate(
                        "yyyy-MM-dd",
                        "dd/MM/yyyy"
                    )
                )
            findViewById<FormSimpleComponent>(IdIds.amountField)
                .setSubtitle(summaryData.amount.toDoubleOrNull()?.formatCurrency(FORMAT_REAL))
        }
    }

    private fun shareCardScreenshot() {
        ScreenshotBuilder.takeAndStoreScreenshot(
            findViewById<ConstraintLayout>(IdIds.cardContentView),
            this
        ).subscribe(
            { screenshotFile ->
                try {
                    startActivity(
                        Intent.createChooser(
                            ScreenshotBuilder.shareIntent(screenshotFile, this@PaySummaryActivity),
                            getString(ResourceStrings.share_title)
                        )
                    )
                } catch (e: IllegalArgumentException) {
                    MerciLogger.debug(throwable = e)
                    showDefaultErrorMessage()
                }
            },
            { throwable ->
                MerciLogger.debug(throwable = throwable)
                showDefaultErrorMessage()
            }
        ).addTo(disposables)
    }

    private fun showDefaultErrorMessage() {
        // The body of the sync manager's default error wins whenever it is non-null; otherwise the
        // local default string is used.
        val errorMessage = (FoundationSyncManager.defaultError?.body)
            ?: getString(ResourceStrings.default_error_message)

        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
    }


    companion object {
        private const val EXTRA_PAY_SUMMARY = "EXTRA_PAY_SUMMARY"

        /**
         * Only entry point that puts the data under EXTRA_PAY_SUMMARY, the key populateSummary
         * reads.
         */
        fun start(activity: AppCompatActivity, data: PaySummaryData) {
            activity.startActivity<PaySummaryActivity>(EXTRA_PAY_SUMMARY to data)
        }
    }
}
