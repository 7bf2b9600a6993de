/*
 * Routes bottom-sheet actions: primary and cancel finish the migration activity, and any other
 * action goes to DefaultBottomSheet's default handler with the sheet's host activity.
 */
package kit.merci.digital.account.activationV2.ui

import foundation.merci.external.ui.DefaultBottomSheet
import io.reactivex.functions.Consumer

internal class MigrationSheetActionHandler(
    private val sheet: DefaultBottomSheet,
    private val activity: DigitalAccountMigrationActivity
) : Consumer<DefaultBottomSheet.Action> {
    override fun accept(action: DefaultBottomSheet.Action): Unit =
        when (action) {
            DefaultBottomSheet.Action.PRIMARY,
            DefaultBottomSheet.Action.CANCEL,
            -> activity.finish()

            else -> DefaultBottomSheet.DefaultHandler.handle(action, sheet.activity)
        }
}
