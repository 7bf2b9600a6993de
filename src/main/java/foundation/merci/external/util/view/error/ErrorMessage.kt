/*
 * Turns a failure into the texts and buttons of an error sheet. buildErrorMessage picks one of
 * three shapes from the throwable's type: the network texts, the generic texts, or the generic
 * texts overlaid part by part with what the error carries. The defaulted fields mean a three-text
 * message shows one button and neither the support nor the text button.
 */
package foundation.merci.external.util.view.error

import android.content.Context
import foundation.merci.external.R
import foundation.merci.external.data.network.exception.MerciHttpErrorType
import foundation.merci.external.data.network.exception.MerciHttpException
import foundation.merci.external.exception.ExceptionError
import foundation.merci.external.exception.ExceptionType
import java.io.IOException

/**
 * The texts and buttons of an error sheet (see DefaultBottomSheet.Builder.withErrorMessage).
 */
data class ErrorMessage(
    val title: String?,
    val message: String?,
    val buttonTitle: String?,
    val secondaryButtonTitle: String? = null,
    val showSupportButton: Boolean = false,
    val showTextButton: Boolean = false,
    val textButtonTitle: String? = null
) {
    companion object {

        /**
         * Public so a screen can show the generic sheet without a throwable; the secondary,
         * support and text buttons stay off.
         */
        fun buildDefaultErrorMessage(context: Context) = ErrorMessage(
            context.getString(R.string.unknown_error_title),
            context.getString(R.string.unknown_error_message),
            context.getString(R.string.sheet_default_primary_button)
        )

        private fun buildNetworkErrorMessage(context: Context) = ErrorMessage(
            context.getString(R.string.network_error_title),
            context.getString(R.string.network_error_message),
            context.getString(R.string.sheet_default_primary_button)
        )

        /**
         * A failed connection gets the network texts. An error answer shows what its body's alert
         * says (title, message, dismiss button, support button), each part falling back to the
         * generic texts; anything else, and null, gets the generic message.
         */
        fun buildErrorMessage(context: Context, throwable: Throwable?): ErrorMessage {
            // Built first so each overlay below can copy it and fall back field by field.
            val default = buildDefaultErrorMessage(context)
            // when takes the first branch that matches, so IOException is reached only by
            // throwables that are neither of the two app exception types.
            return when (throwable) {
                is ExceptionError -> when (throwable.type) {
                    // A NETWORK type ignores any errorResponse; for other types a missing title or
                    // message falls back on its own, and the button stays generic.
                    ExceptionType.NETWORK -> buildNetworkErrorMessage(context)
                    else -> default.copy(
                        title = throwable.errorResponse?.title ?: default.title,
                        message = throwable.errorResponse?.message ?: default.message
                    )
                }
                is MerciHttpException -> {
                    if (throwable.type == MerciHttpErrorType.CONNECTION_ERROR) {
                        buildNetworkErrorMessage(context)
                    } else {
                        val alert = throwable.httpError?.alert
                        // The message tries the alert's text, then the body's plain message, then
                        // the generic one. With no alert the support button stays off. Example: an
                        // alert with only errorTitle gives that title, the body's message if any,
                        // and the default button.
                        default.copy(
                            title = alert?.errorTitle ?: default.title,
                            message = alert?.errorMessage ?: throwable.httpError?.message ?: default.message,
                            buttonTitle = alert?.dismissTitle ?: default.buttonTitle,
                            showSupportButton = alert?.showSupportButton ?: false
                        )
                    }
                }
                is IOException -> buildNetworkErrorMessage(context)
                else -> default
            }
        }
    }
}
