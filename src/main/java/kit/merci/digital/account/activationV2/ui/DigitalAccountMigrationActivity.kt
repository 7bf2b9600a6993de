/*
 * Reads a customer account and a list of ID tokens from the launching intent and passes both to
 * DigitalAccountViewModel. If either is missing, it shows an unknown-error dialog whose confirm
 * action finishes the activity. On a device without a camera feature, it also shows a bottom
 * sheet. The sheet's actions go to MigrationSheetActionHandler and stream errors to
 * MigrationThrowableLogger. That subscription lives in a composite disposable released in
 * onDestroy.
 */
package kit.merci.digital.account.activationV2.ui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.ui.mapping.R
import app.ui.mapping.account.DigitalAccountViewModel
import app.ui.mapping.account.DigitalAccountViewModelFactory
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.util.exts.hasCameraFeature
import foundation.merci.external.util.exts.showDefaultDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class DigitalAccountMigrationActivity : AppCompatActivity() {

    /**
     * Scoped to this activity, so fragments it hosts that use activityViewModels receive the same
     * instance.
     */
    private val viewModel: DigitalAccountViewModel by viewModels(
        factoryProducer = { DigitalAccountViewModelFactory(application) }
    )

    private val disposables = CompositeDisposable()

    private fun showUnknownErrorDialog() {
        showDefaultDialog(
            title = getString(foundation.merci.R.string.unknown_error_title),
            message = getString(foundation.merci.R.string.unknown_error_message),
            actionConfirm = {
                finish()
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_digital_account_migration)

        // Missing extras become a pair of nulls, so absent extras and absent keys both fall
        // through to the error dialog.
        val (mCustomerAccount, idTokens) = intent.extras?.let { extras ->
            extras.getParcelable<MCICustomerAccount>("account") to
                    extras.getStringArrayList("tokens")
        } ?: (null to null)

        if (mCustomerAccount != null && idTokens != null) {
            viewModel.initCustomerAccount(idTokens, mCustomerAccount)
            // The sheet is shown only after the view model has the account, and only when no
            // camera feature is reported.
            if (!hasCameraFeature()) {
                val (sheet, disposable) = DefaultBottomSheet.Builder(this)
                    .withTitle(R.string.string_components_sheet_default_title)
                    .withText(R.string.string_components_sheet_default_message)
                    .withPrimaryButtonTitle(R.string.string_components_sheet_default_primary_button)
                    .build().let { sheet ->
                        sheet to sheet.actionSubject.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(MigrationSheetActionHandler(sheet, this), MigrationThrowableLogger)
                    }
                // Kept so onDestroy can dispose the sheet's action subscription.
                disposable.addTo(disposables)
                sheet.show(supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
            }
        } else {
            showUnknownErrorDialog()
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
