/*
 * Handles three account flows: changing the password, requesting a password reset by CPF and
 * email, and changing the phone number with an SMS code. Each field setter and each call reports
 * to its own SingleLiveEvent, which the screen observes. The phone flow runs in order:
 * submitPhoneNumber requests an SMS and keeps the returned id in requestId, and resendCode and
 * validateCode both need that id. Every subscription joins one CompositeDisposable, which is
 * disposed in onCleared.
 */
package app.auth.viewmodel

import androidx.lifecycle.ViewModel
import app.auth.AuthService
import foundation.merci.external.arch.viewmodel.Field
import foundation.merci.external.arch.viewmodel.SingleLiveEvent
import foundation.merci.external.arch.viewmodel.ViewModelAction
import foundation.merci.external.data.model.PasswordValidation
import foundation.merci.external.ui.sms.SMSViewModelContract
import foundation.merci.external.util.exts.io
import foundation.merci.external.util.exts.isValidCPF
import foundation.merci.external.util.exts.isValidEmail
import foundation.merci.external.util.exts.isValidPhone
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kit.merci.auth.data.model.AuthStatus

class AccountViewModel(private val customerUseCase: AuthService) : ViewModel(), SMSViewModelContract {

    /**
     * Set only when the phone request returns PENDING_SMS and cleared when a new request starts.
     * Resend and validate post an error while it is null.
     */
    private var requestId: String? = null

    val cpfAction = SingleLiveEvent<ViewModelAction>()
    val emailAction = SingleLiveEvent<ViewModelAction>()
    val phoneAction = SingleLiveEvent<ViewModelAction>()
    /**
     * Holds either a PasswordChangeResult or the Throwable from a failed change, which is why its
     * type is Any.
     */
    val passwordStatus = SingleLiveEvent<Any>()
    /**
     * Holds a CpfEmailStatus or the Throwable from a failed reset request.
     */
    val cpfEmailStatus = SingleLiveEvent<Any>()
    val verified = SingleLiveEvent<Boolean>()
    private val resendStatus = SingleLiveEvent<ViewModelAction>()
    override val resendCodeAction = SingleLiveEvent<ViewModelAction>()
    override val validateCodeAction = SingleLiveEvent<ViewModelAction>()

    private val invalidCodeAction = SingleLiveEvent<ViewModelAction>()

    private val disposables = CompositeDisposable()

    var phoneNumber: String = ""
        set(value) {
            field = value
            phoneAction.postValue(ViewModelAction.DataValidated(false, Field.PHONE))
        }

    override var SMS: String = ""
        set(value) {
            field = value
            validateCodeAction.postValue(ViewModelAction.DataValidated(false, Field.CODE))
        }

    var cpf: String = ""
        set(value) {
            field = value
            // Marks the CPF as validated by length alone, so "12345678901" gives true. The
            // check-digit test is done by isCpfValid.
            cpfAction.postValue(ViewModelAction.DataValidated(value.length == 11, Field.CPF))
        }

    var email: String = ""
        set(value) {
            field = value
            emailAction.postValue(ViewModelAction.DataValidated(false, Field.EMAIL))
        }

    private fun requestSmsCode(number: String) {
        // Clearing the old id first makes a resend or validate during this request fail rather
        // than use an earlier id.
        requestId = null
        // The setter runs here too, so observers see DataValidated(false) for PHONE just before
        // Started.
        phoneNumber = number
        phoneAction.postValue(ViewModelAction.Started())

        // "55" is the country calling code sent with the number
        customerUseCase.requestPhoneUpdate("55", number)
            .io()
            .subscribe({
                if (it.status == AuthStatus.PENDING_SMS) {
                    requestId = it.id
                    phoneAction.postValue(ViewModelAction.Finished())
                    // Assigning through the setter clears any code typed for an earlier request
                    // and posts an unvalidated CODE state.
                    SMS = ""
                } else {
                    // Any other status counts as a failure, and no request id is kept.
                    phoneAction.postValue(ViewModelAction.Error(IllegalArgumentException()))
                }
            }, {
                phoneAction.postValue(ViewModelAction.Error(it))
            })
            .addTo(disposables)
    }

    private fun sendResendRequest() {
        val requestId = this.requestId
        if (requestId == null) {
            resendCodeAction.postValue(ViewModelAction.Error(IllegalArgumentException()))
            return
        }

        resendCodeAction.postValue(ViewModelAction.Started())

        // A resend asks for a new SMS for the pending phone change by id.
        customerUseCase.requestCellphoneSms(requestId)
            .io()
            .subscribe({
                resendCodeAction.postValue(ViewModelAction.Success())
            }, {
                resendCodeAction.postValue(ViewModelAction.Error(it))
            })
            .addTo(disposables)
    }

    /**
     * True only when all three are non-null, not blank and exactly six characters long, so "12345"
     * and "1234567" both fail.
     */
    fun isPasswordFormatValid(currentPwd: String?, newPwd: String?, confirmPwd: String?): Boolean {
        return currentPwd != null && !currentPwd.isBlank() && currentPwd.length == 6 &&
            newPwd != null && !newPwd.isBlank() && newPwd.length == 6 &&
            confirmPwd != null && !confirmPwd.isBlank() && confirmPwd.length == 6
    }

    fun isCpfValid(): Boolean = cpf.isValidCPF()

    fun isEmailValid(): Boolean = email.isValidEmail()

    fun changePassword(currentPwd: String, newPwd: String, confirmPwd: String) {
        // Ignores the call while the last status is PROCESSING, so a second tap starts no second
        // request.
        if (passwordStatus.value == PasswordChangeResult.PROCESSING) return

        // The current password is checked synchronously before length or match. A wrong current
        // password is reported even when the new ones are also bad.
        if (customerUseCase.validatePassword(currentPwd) != PasswordValidation.MATCHES) {
            passwordStatus.postValue(PasswordChangeResult.FAILED_CURRENT_PWD)
            return
        }

        // Only a lower bound applies here, so a seven-character new password passes this step.
        if (newPwd.length < 6) {
            passwordStatus.postValue(PasswordChangeResult.FAILED_TOO_SHORT)
            return
        }

        if (newPwd != confirmPwd) {
            passwordStatus.postValue(PasswordChangeResult.FAILED_DONT_MATCHES)
            return
        }

        passwordStatus.postValue(PasswordChangeResult.PROCESSING)

        customerUseCase.changePassword(currentPwd, newPwd)
            .io()
            .subscribe({
                passwordStatus.postValue(PasswordChangeResult.SUCCESS)
            }, {
                passwordStatus.postValue(it)
            })
            .addTo(disposables)
    }

    /**
     * CPF is checked before email, so when both are invalid only FAILED_CPF is posted. Null counts
     * as invalid.
     */
    fun submitCpfEmail(cpf: String?, email: String?) {
        if (cpfEmailStatus.value == CpfEmailStatus.PROCESSING) return

        if (cpf == null || !cpf.isValidCPF()) {
            cpfEmailStatus.postValue(CpfEmailStatus.FAILED_CPF)
            return
        }

        if (email == null || !email.isValidEmail()) {
            cpfEmailStatus.postValue(CpfEmailStatus.FAILED_EMAIL)
            return
        }

        cpfEmailStatus.postValue(CpfEmailStatus.PROCESSING)

        customerUseCase.requestPasswordReset(cpf, email)
            .io()
            .subscribe({
                cpfEmailStatus.postValue(CpfEmailStatus.SUCCESS)
            }, {
                cpfEmailStatus.postValue(it)
            })
            .addTo(disposables)
    }

    fun submitPhoneNumber() {
        // The validated state is posted before the number is checked. An invalid number sends no
        // request and posts no error.
        phoneAction.postValue(ViewModelAction.DataValidated(true, Field.PHONE))

        if (isPhoneValid()) requestSmsCode(phoneNumber)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun isPhoneValid(): Boolean = phoneNumber.isValidPhone()

    fun isCpfAndEmailValid(): Boolean = isCpfValid() && isEmailValid()

    override fun resendCode() = sendResendRequest()

    override fun validateCode() {
        val requestId = this.requestId
        // A missing request and a bad code both go to validateCodeAction as an error.
        if (requestId == null || !codeIsValid()) {
            validateCodeAction.postValue(ViewModelAction.Error(Exception()))
            return
        }

        validateCodeAction.postValue(ViewModelAction.Started())

        // Sends the current phoneNumber, which an assignment made after the SMS request would have
        // changed.
        customerUseCase.confirmPhoneUpdate(requestId, SMS, phoneNumber)
            .io()
            .subscribe({
                validateCodeAction.postValue(ViewModelAction.Finished())
                verified.postValue(true)
            }, {
                validateCodeAction.postValue(ViewModelAction.Error(it))
            })
            .addTo(disposables)
    }
}
