package kit.merci.digital.account.activationV2.ui.selfie

import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.util.exts.startSettings
import io.reactivex.functions.Consumer

internal class CameraSettingsActionHandler(
    private val sheet: DefaultBottomSheet,
) : Consumer<DefaultBottomSheet.Action> {
    /**
     * PRIMARY, the settings button, opens system settings so the user can grant camera access.
     * Other actions use the default handler, and requireActivity throws if the sheet is detached.
     */
    override fun accept(action: DefaultBottomSheet.Action) = when (action) {
        DefaultBottomSheet.Action.PRIMARY -> sheet.requireActivity().startSettings()
        else -> DefaultBottomSheet.DefaultHandler.handle(action, sheet.activity)
    }
}
