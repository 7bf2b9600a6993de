/*
 * Contract for SMS code entry: it holds the typed code and exposes single-delivery events for the
 * validate and resend actions.
 */
package foundation.merci.external.ui.sms

import foundation.merci.external.arch.viewmodel.SingleLiveEvent
import foundation.merci.external.arch.viewmodel.ViewModelAction

interface SMSViewModelContract {

    val resendCodeAction: SingleLiveEvent<ViewModelAction>

    val validateCodeAction: SingleLiveEvent<ViewModelAction>

    var SMS: String

    fun validateCode()

    fun resendCode()

    /**
     * Checks length only: "12345" fails and any six characters pass.
     */
    fun codeIsValid(): Boolean = SMS.length == 6
}
