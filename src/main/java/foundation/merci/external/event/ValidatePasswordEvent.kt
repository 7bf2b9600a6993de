/*
 * Event carrying a Context, a password and a callback that receives the PasswordValidationResult.
 */
package foundation.merci.external.event

import android.content.Context
import auth.password.PasswordValidationResult

data class ValidatePasswordEvent(
    val context: Context,
    val password: String,
    val callback: (PasswordValidationResult) -> Unit
) : Event()
