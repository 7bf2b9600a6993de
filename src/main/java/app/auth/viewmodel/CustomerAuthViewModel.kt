/*
 * Drives the customer sign-in and sign-up screens. Each input property's setter posts a validation
 * event, and each submit method checks the input, posts Started, calls AuthService through an io()
 * Rx chain and posts Finished or Error. The expected order is signIn, which stores the
 * authentication response, then validateCode with the SMS code, which replaces that response, then
 * signUp for a new account or completeSignIn with a password. signUp and resendCode do nothing
 * until the stored response has an id. Every subscription goes into one CompositeDisposable, which
 * onCleared clears.
 */
package app.auth.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.AuthService
import foundation.merci.external.arch.viewmodel.Field
import foundation.merci.external.arch.viewmodel.SingleLiveEvent
import foundation.merci.external.arch.viewmodel.ViewModelAction
import foundation.merci.external.bus.BusMessageType
import foundation.merci.external.bus.MerciRxBus
import foundation.merci.external.data.model.SessionOrigin
import foundation.merci.external.ui.sms.SMSViewModelContract
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.io
import foundation.merci.external.util.exts.isValidCPF
import foundation.merci.external.util.exts.isValidEmail
import foundation.merci.external.util.exts.isValidPhone
import kit.merci.auth.data.network.response.AuthenticationResponse

class CustomerAuthViewModel(private val customerUseCase: AuthService) : ViewModel(), SMSViewModelContract {

    var cpf = ""
        set(value) {
            field = value
            // The flag is true only when the value has exactly 11 characters, e.g. "12345678901";
            // digit or checksum rules are left to isCpfValid.
            validationEvents.postValue(ViewModelAction.DataValidated(field.length == 11, Field.CPF))
        }

    var phone = ""
        set(value) {
            field = value
            validationEvents.postValue(ViewModelAction.DataValidated(false, Field.PHONE))
        }

    /**
     * Carries the per-field events from the cpf and phone setters, plus the field-less
     * DataValidated(true) that signIn posts when identity validation fails.
     */
    val validationEvents = MutableLiveData<ViewModelAction>()

    val personalDataAction = SingleLiveEvent<ViewModelAction>()
    val passwordAction = SingleLiveEvent<ViewModelAction>()
    val confirmPasswordAction = SingleLiveEvent<ViewModelAction>()

    val loginAction = SingleLiveEvent<ViewModelAction>()
    val signUpAction = SingleLiveEvent<ViewModelAction>()

    override val validateCodeAction = SingleLiveEvent<ViewModelAction>()
    override val resendCodeAction = SingleLiveEvent<ViewModelAction>()

    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Set by signIn and replaced by validateCode. signUp, resendCode, isNewAccount and
     * getAuthResponse all read it.
     */
    private var authResponse: AuthenticationResponse? = null

    override fun onCleared() {
        // Disposes pending requests, so their callbacks do not post to observers after the
        // ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }

    var email: String = ""
        set(value) {
            field = value
            personalDataAction.postValue(ViewModelAction.DataValidated(false, Field.EMAIL))
        }

    var firstName = ""
        set(value) {
            field = value
            personalDataAction.postValue(ViewModelAction.DataValidated(false, Field.FIRST_NAME))
        }

    var lastName = ""
        set(value) {
            field = value
            personalDataAction.postValue(ViewModelAction.DataValidated(false, Field.LAST_NAME))
        }

    var password = ""
        set(value) {
            field = value
            passwordAction.postValue(ViewModelAction.DataValidated(false, Field.PWD))
            // A new password resets the state on both the password screen and the confirm-password
            // screen.
            confirmPasswordAction.postValue(ViewModelAction.DataValidated(false, Field.PWD))
        }

    var passwordConfirmation = ""
        set(value) {
            field = value
            // Tagged PWD2, and the flag is true once the confirmation reaches 6 characters,
            // whatever the first password is.
            passwordAction.postValue(ViewModelAction.DataValidated(value.length == 6, Field.PWD2))
        }

    var smsCode = ""
        set(value) {
            field = value
            validateCodeAction.postValue(ViewModelAction.DataValidated(false, Field.CODE))
        }

    private fun isIdentityValid(): Boolean {
        return isCpfValid() && isPhoneValid()
    }

    fun isPhoneValid(): Boolean = phone.isValidPhone()

    fun isCpfValid(): Boolean = cpf.isValidCPF()

    fun signIn() {
        if (!isIdentityValid()) {
            // Posted with no field, so observers can show errors for every identity input at once.
            validationEvents.postValue(ViewModelAction.DataValidated(true))
            return
        }

        // Skips the request while the last posted state is Started. After Finished or Error, a new
        // call goes through.
        if (loginAction.value is ViewModelAction.Started) return

        loginAction.postValue(ViewModelAction.Started())

        val disposable = customerUseCase.requestAuthentication(cpf, phone)
            .io()
            .subscribe({
                loginAction.postValue(ViewModelAction.Finished())
                // Only a successful response is kept. On error, the previously stored response
                // stays.
                authResponse = it
            }, {
                MerciLogger.debug(t = it)
                loginAction.postValue(ViewModelAction.Error(it))
            })
        disposables.add(disposable)
    }

    // Clears every entered value and the stored authentication response
    fun reset() {
        cpf = ""
        phone = ""
        smsCode = ""
        firstName = ""
        lastName = ""
        email = ""
        password = ""
        passwordConfirmation = ""
        authResponse = null
    }

    fun isNameComplete(): Boolean {
        return isFirstNameFilled() && isLastNameFilled()
    }

    fun submitName() {
        if (isNameComplete()) {
            personalDataAction.postValue(ViewModelAction.Started())

            val disposable = customerUseCase.updateName(firstName, lastName)
                .io()
                .subscribe({
                    personalDataAction.postValue(ViewModelAction.Finished())
                }, {
                    MerciLogger.debug(t = it)
                    personalDataAction.postValue(ViewModelAction.Error(it))
                })
            disposables.add(disposable)

        } else {
            // A failed name check posts a field-less flag instead of starting the update request.
            personalDataAction.postValue(ViewModelAction.DataValidated(true))
        }
    }

    fun doPasswordsMatch(): Boolean {
        // Both lengths and equality must hold, e.g. "123456" with "123456" passes, while "12345"
        // with "12345" fails the length check.
        return isSecondPasswordComplete() && passwordConfirmation == password
    }

    fun isPasswordComplete(): Boolean = password.length == 6

    fun isSecondPasswordComplete() = passwordConfirmation.length == 6

    fun arePasswordsValid(): Boolean = isPasswordComplete() && doPasswordsMatch()

    fun submitPassword() {
        if (arePasswordsValid()) {
            passwordAction.postValue(ViewModelAction.Finished())
        } else {
            passwordAction.postValue(ViewModelAction.DataValidated(true))
        }
    }

    fun isEmailValid(): Boolean {
        return email.isValidEmail()
    }

    fun isFirstNameFilled(): Boolean {
        return firstName.isNotBlank()
    }

    fun isLastNameFilled(): Boolean {
        return lastName.isNotBlank()
    }

    fun signUp() {
        // Shares signUpAction with completeSignIn, so a running sign-in also blocks a sign-up.
        if (signUpAction.value is ViewModelAction.Started) return

        // Without a stored response id, nothing is posted and the call is a no-op.
        authResponse?.id?.let {
            signUpAction.postValue(ViewModelAction.Started())

            val disposable = customerUseCase.loginWithPassword(
                it, email, "$firstName $lastName", password, SessionOrigin.SIGNUP
            )
                .io()
                .subscribe({
                    // Profile screens are told to refresh before the Finished event reaches this
                    // flow's observer.
                    MerciRxBus.publish(BusMessageType.REFRESH_PROFILE_UI)
                    signUpAction.postValue(ViewModelAction.Finished())
                }, {
                    MerciLogger.debug(t = it)
                    signUpAction.postValue(ViewModelAction.Error(it))
                })
            disposables.add(disposable)
        }
    }

    fun validateEmail() {
        // Started is posted and immediately followed by Finished or a flagged EMAIL error, because
        // the check is local and needs no request.
        personalDataAction.postValue(ViewModelAction.Started())

        if (isEmailValid()) {
            personalDataAction.postValue(ViewModelAction.Finished())
        } else {
            personalDataAction.postValue(ViewModelAction.DataValidated(true, Field.EMAIL))
        }
    }

    fun getAuthResponse(): AuthenticationResponse? {
        return authResponse
    }

    /**
     * Reads and writes go through smsCode, so setting this property also posts the CODE reset
     * event.
     */
    override var SMS: String
        get() = smsCode
        set(sms) {
            smsCode = sms
        }

    override fun resendCode() {
        if (resendCodeAction.value is ViewModelAction.Started) return

        authResponse?.id?.let {
            resendCodeAction.postValue(ViewModelAction.Started())

            val disposable = customerUseCase.resendSms(it)
                .io()
                .subscribe({
                    resendCodeAction.postValue(ViewModelAction.Finished())
                }, {
                    MerciLogger.debug(t = it)
                    resendCodeAction.postValue(ViewModelAction.Error(it))
                })
            disposables.add(disposable)
        }
    }

    override fun validateCode() {
        if (validateCodeAction.value is ViewModelAction.Started) return

        validateCodeAction.postValue(ViewModelAction.Started())

        val disposable = customerUseCase.verifySmsCode(
            authResponse?.id ?: "",
            smsCode
        )
            .io()
            .subscribe({
                // The verified response replaces the stored one, so isNewAccount then reflects the
                // status returned by this step.
                authResponse = it
                validateCodeAction.postValue(ViewModelAction.Finished())
            }, {
                MerciLogger.debug(t = it)
                validateCodeAction.postValue(ViewModelAction.Error(it))
            })
        disposables.add(disposable)
    }

    /**
     * Returns false when no response is stored.
     */
    fun isNewAccount() = authResponse?.isStatusNewAccount() == true

    /**
     * Uses the response passed in, not the stored field, and sends no email or name, tagging the
     * session as SIGNIN.
     */
    fun completeSignIn(authResponse: AuthenticationResponse) {
        if (!isPasswordComplete()) {
            // A password shorter or longer than 6 characters stops here, before any request or
            // Started event.
            confirmPasswordAction.postValue(ViewModelAction.DataValidated(true))
            return
        }

        if (signUpAction.value is ViewModelAction.Started) return

        signUpAction.postValue(ViewModelAction.Started())

        val disposable = customerUseCase.loginWithPassword(
            authResponse.id, null, null, password, SessionOrigin.SIGNIN
        )
            .io()
            .subscribe({
                MerciRxBus.publish(BusMessageType.REFRESH_PROFILE_UI)
                signUpAction.postValue(ViewModelAction.Finished())
            }, {
                MerciLogger.debug(t = it)
                signUpAction.postValue(ViewModelAction.Error(it))
            })
        disposables.add(disposable)
    }
}
