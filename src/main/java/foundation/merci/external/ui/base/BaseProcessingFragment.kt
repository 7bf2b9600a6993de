package foundation.merci.external.ui.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import foundation.merci.external.R
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.util.exts.disableDrag
import foundation.merci.external.util.exts.expand
import foundation.merci.external.util.view.error.ErrorMessage
import sdk.res.CheckoutDialogTheme

/**
 * A "please wait" sheet shown while a request runs; the user can't close it. The host dismisses
 * it on success and hands failures to onError. With the argument finishOnError (true unless set
 * false), a failure also closes the host activity; otherwise the error is shown in a sheet.
 */
open class BaseProcessingFragment : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, CheckoutDialogTheme.bottomSheet)
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).also { disableDrag(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.foundation_fragment_processing, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        expand()
    }

    /**
     * Does nothing while the sheet is not attached to an activity.
     */
    fun onError(error: Throwable) {
        val host = activity ?: return
        dismissAllowingStateLoss()
        if (arguments?.getBoolean(FINISH_ON_ERROR, true) != false) {
            host.finish()
        } else {
            DefaultBottomSheet.Builder(host)
                .withErrorMessage(ErrorMessage.buildErrorMessage(host, error))
                .build()
                .show(host.supportFragmentManager, DefaultBottomSheet.TAG)
        }
    }

    companion object {
        const val FINISH_ON_ERROR = "finishOnError"
    }
}
