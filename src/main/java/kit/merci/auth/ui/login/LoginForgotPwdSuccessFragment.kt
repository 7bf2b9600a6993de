/*
 * Success screen whose button pops the back stack, returning to whatever destination came before.
 */
package kit.merci.auth.ui.login

import androidx.navigation.fragment.findNavController
import foundation.merci.external.ui.success.DefaultSuccessFragment

class LoginForgotPwdSuccessFragment : DefaultSuccessFragment() {
    override fun buttonClick() {
        findNavController().popBackStack()
    }
}
