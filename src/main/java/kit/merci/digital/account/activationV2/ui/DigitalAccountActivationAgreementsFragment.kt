/*
 * Steps the user through the registration documents passed as navigation arguments, showing one
 * bottom sheet at a time, with currentIndex marking the current document. Each sheet sends the
 * tapped action back through onActivityResult as an "ACTION" extra. handleAction then does one of
 * several things: it advances to the next sheet, finishes the activity with RESULT_OK after the
 * last document, opens a PDF, navigates to a terms screen, or finishes on cancel. PDF content is
 * written to a token-named file off the main thread, and onDestroyView deletes that file and
 * clears pending subscriptions.
 */
package kit.merci.digital.account.activationV2.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.modules.common.util.pdf.PDFUtil
import app.modules.digital.account.activation.R
import app.ui.mapping.register.buildExtendedRegisterTermsBottomSheet
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.DefaultBottomSheet.Action
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.openPDFChooser
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kit.merci.wallet.service.data.network.response.MCIRegisterDocs

/**
 * Class to show the activation agreements
 */
class DigitalAccountActivationAgreementsFragment : Fragment() {

    private val args by navArgs<AgreementsFragmentArgs>()
    /**
     * Index into args.documents for the sheet now shown; it starts at 0 and only the PRIMARY
     * branch of handleAction raises it, and only while it is below lastIndex.
     */
    private var currentIndex = 0
    /**
     * Holds the PDF-store subscription so it can be cleared when the view is destroyed.
     */
    private val disposables = CompositeDisposable()

    /**
     * The file name where we store the agreement document
     */
    private var pdfFileName: String? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With an empty document list getOrNull yields null, so no sheet is shown.
        showBottomSheet()
    }

    override fun onDestroyView() {
        // delete the current cached agreement file if any
        PDFUtil.deleteStoredPdf(context, pdfFileName)
        disposables.clear()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            BOTTOM_SHEET_REQUEST_CODE -> {
                // get inner action
                val actionName = data?.getStringExtra("ACTION") ?: return
                // valueOf throws if the extra does not match an Action constant name.
                val action = Action.valueOf(actionName)

                handleAction(action)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleAction(action: Action) {
        // get current document
        val document = args.documents.getOrNull(currentIndex) ?: return
        when (action) {
            Action.PRIMARY -> {
                // Example: with three documents, PRIMARY at index 0 or 1 shows the next sheet, and
                // at index 2 (lastIndex) the activity finishes with RESULT_OK.
                if (currentIndex == args.documents.lastIndex) {
                    // end activity with ACCEPT result
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                } else {
                    currentIndex++
                    // dismiss current and show document
                    dismissBottomSheet()
                    showBottomSheet()
                }
            }
            Action.SECONDARY -> {
                // A docObject ending in "pdf", in any case, is handed to storePDF as the file
                // content, and any other value goes to the terms screen.
                if (document.docObject.endsWith("pdf", ignoreCase = true)) {
                    openPdf(document)
                } else {
                    // open document in fragment
                    dismissBottomSheet()
                    findNavController().navigate(AgreementsFragmentDirections.actionAgreementsFragmentToTermsFragment(document))
                }
            }
            Action.CANCEL -> {
                // Finishes without setting a result code.
                activity?.finish()
            }
            else -> Unit
        }
    }

    private fun showBottomSheet() {
        val document = args.documents.getOrNull(currentIndex) ?: return

        val bottomSheet =
            DefaultBottomSheet.Builder(requireContext()).buildExtendedRegisterTermsBottomSheet(document)

        // Makes the sheet's result arrive in this fragment's onActivityResult under
        // BOTTOM_SHEET_REQUEST_CODE.
        bottomSheet.setTargetFragment(this, BOTTOM_SHEET_REQUEST_CODE)
        bottomSheet.show(parentFragmentManager, BOTTOM_SHEET_FRAGMENT_TAG)
    }

    private fun dismissBottomSheet() =
        (parentFragmentManager.findFragmentByTag(BOTTOM_SHEET_FRAGMENT_TAG) as? DefaultBottomSheet)
            ?.dismiss()

    private fun openPdf(document: MCIRegisterDocs) {
        // set pdfFileName so we can delete the file when
        // the fragment is destroyed
        pdfFileName = "${document.token}.pdf"
        PDFUtil.storePDF(
            requireContext().applicationContext,
            document.docObject,
            pdfFileName!!
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ uri ->
                if (isAdded) {
                    activity?.openPDFChooser(uri, getString(R.string.view_document))
                }
            },
                {
                    MerciLogger.debug(throwable = it)
                    if (isAdded) {
                        context?.let { ctx ->
                            val errorMessage = ErrorMessage.buildErrorMessage(ctx, it)
                            // The error sheet uses the same tag, so dismissBottomSheet can find
                            // it.
                            DefaultBottomSheet.Builder(ctx)
                                .withErrorMessage(errorMessage)
                                .build()
                                .show(parentFragmentManager, BOTTOM_SHEET_FRAGMENT_TAG)
                        }
                    }
                }
            )
            .addTo(disposables)
    }

    companion object {
        private const val BOTTOM_SHEET_FRAGMENT_TAG = "DEFAULT_BOTTOM_SHEET"
        private const val BOTTOM_SHEET_REQUEST_CODE = 23345
    }
}
