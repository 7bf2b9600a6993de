package foundation.merci.external.ui.denied

import foundation.merci.external.exception.ExceptionError

/**
 * Bus message: the backend refused this device or user. Every live BaseActivity answers it by
 * opening DeniedActivity with the error.
 */
data class ShowDenied(val exception: ExceptionError)
