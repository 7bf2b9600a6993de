package foundation.merci.external.util.exts

import android.app.Dialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Opens the sheet at its full height instead of its peek height. Call it once the dialog exists
 * (onViewCreated or later); before the first layout the state is kept and applied then.
 */
fun BottomSheetDialogFragment.expand() {
    (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
}

/**
 * Stops the sheet from being dragged down. It takes the dialog because inside onCreateDialog the
 * fragment does not hold it yet.
 */
fun BottomSheetDialogFragment.disableDrag(dialog: Dialog) {
    (dialog as? BottomSheetDialog)?.behavior?.isDraggable = false
}
