/*
 * Contract for a screen tied to an SMSViewModelContract type, called through onSuccess.
 */
package foundation.merci.external.ui.sms

interface SMSFragmentContract<VM : SMSViewModelContract> {

    fun onSuccess()
}
