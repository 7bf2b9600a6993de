package foundation.merci.external.ui.base

import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.subjects.PublishSubject

/**
 * Common base of the app's own bottom sheets. Each sheet sets its style, view and behaviour
 * itself; dismissSubject tells the screen below when the sheet closes.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    val dismissSubject: PublishSubject<Boolean> = PublishSubject.create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissSubject.onNext(true)
    }
}
