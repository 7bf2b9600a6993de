/*
 * Immutable input state: processing and validity flags, the target view id, and an int error
 * string.
 */
package foundation.merci.external.util

import androidx.annotation.IdRes
import androidx.annotation.Keep

@Keep
data class TextInputLayoutActionWrapper(
    val processing: Boolean,
    val valid: Boolean,
    @IdRes val viewId: Int,
    val errorString: Int
)
