package merci.network.auth

import app.auth.network.AuthApi
import kit.merci.auth.data.network.request.AuthRequest
import kit.merci.auth.data.network.request.DeviceRegistrationRequest
import kit.merci.auth.data.network.request.ForgotPasswordRequest
import kit.merci.auth.data.network.request.ForgotPasswordValidationRequest
import kit.merci.auth.data.network.request.PasswordUpdateRequest
import kit.merci.auth.data.network.request.PhoneNumberUpdateRequest
import kit.merci.auth.data.network.request.PhoneNumberValidationRequest
import kit.merci.auth.data.network.request.ProfileNameValidationRequest
import kit.merci.auth.data.network.request.SMSRequest
import kit.merci.auth.data.network.request.SMSValidationRequest
import kit.merci.auth.data.network.response.AuthenticationResponse
import kit.merci.auth.data.network.response.PhoneNumberUpdateResponse
import io.reactivex.Completable as CompletionSignal
import io.reactivex.Single as ResultStream

/**
 * Thin pass-through over AuthApi: no validation, mapping or error handling happens here, and each
 * stream is returned as AuthApi gives it. Method names do not always match the endpoints they
 * call: fetchSmsAuth calls resendSmsAuthentication, fetchAuthStatus calls requestCellphoneSms, and
 * fetchSession revokes. registerDevice takes provider first but builds DeviceRegistrationRequest
 * with userAgent first; keep that order if either signature changes. In authenticate, terminalId
 * and userName may be null and are sent as given.
 */
class AuthRepository(
    private val authApi: AuthApi
) {

    /**
     * Execute Authentication request to invoke SMS on the given phone number
     *
     *
     * @param cpf CPF
     * @param phoneNumber Phone Number (Country Code + Cell Phone Number)
     * @return [ResultStream]
     */
    fun requestSmsCode(cpf: String, phoneNumber: String): ResultStream<AuthenticationResponse> =
        authApi.requestSmsAuthentication(SMSRequest(cpf, phoneNumber))

    /**
     * Execute Authentication request to re-invoke SMS on the registered phone number
     *
     *
     * @param smsAuthId SMS Authentication ID
     * @return [ResultStream]
     */
    fun fetchSmsAuth(smsAuthId: String): ResultStream<Any> =
        authApi.resendSmsAuthentication(smsAuthId)

    /**
     * Execute Authentication Request to validate SMS Authentication ID and Token
     *
     * @param id Authentication ID
     * @param code Authentication Token
     * @return [ResultStream]
     */
    fun validateSms(id: String, code: String): ResultStream<AuthenticationResponse> =
        authApi.validateSms(SMSValidationRequest(id, code))

    /**
     * Execute Authentication Request
     *
     * @param authId Authentication ID
     * @param terminalId Terminal ID
     * @param userName User Name
     * @param password Password
     * @return [ResultStream]
     */
    fun authenticate(
        authId: String,
        terminalId: String?,
        userName: String?,
        password: String
    ): ResultStream<AuthenticationResponse> =
        authApi.authenticate(AuthRequest(authId, terminalId, userName, password))

    /**
     * Request Update Phone Number
     *
     * @param countryCode Country Code
     * @param phoneNumber Cell Phone Number
     * @return [ResultStream] of [PhoneNumberUpdateResponse]
     */
    fun updatePhoneNumber(
        countryCode: String,
        phoneNumber: String
    ): ResultStream<PhoneNumberUpdateResponse> =
        authApi.updatePhoneNumber(PhoneNumberUpdateRequest(countryCode, phoneNumber))

    /**
     * Execute Authentication request to re-invoke SMS on the registered phone number
     *
     * @param id Authentication Id
     * @return [CompletionSignal]
     */
    fun fetchAuthStatus(id: String): CompletionSignal =
        authApi.requestCellphoneSms(id)

    /**
     * Request Validate Phone Number
     *
     * @param id Authentication ID
     * @param smsCode SMS Code
     * @return [ResultStream] of [PhoneNumberUpdateResponse]
     */
    fun validatePhoneNumber(
        id: String,
        smsCode: String
    ): ResultStream<PhoneNumberUpdateResponse> =
        authApi.validateCellphone(PhoneNumberValidationRequest(id, smsCode))

    /**
     * Calls revokeAuthentication, not a read, despite the fetch name. It takes no arguments, so
     * nothing here chooses which session is revoked.
     */
    fun fetchSession(): CompletionSignal =
        authApi.revokeAuthentication()

    /**
     * Request device registration.
     *
     *
     * @param provider Provider
     * @param userAgent User Agent
     * @return [CompletionSignal]
     */
    fun registerDevice(provider: String?, userAgent: String): CompletionSignal =
        authApi.registerDevice(DeviceRegistrationRequest(userAgent, provider))

    /**
     * Request Execute Password Reset
     * @param cpf CPF
     * @param email E-mail
     * @return [CompletionSignal]
     */
    fun requestPasswordReset(cpf: String, email: String): CompletionSignal =
        authApi.forgotPassword(ForgotPasswordRequest(cpf, email))

    /**
     * Sends id and newPassword in a ForgotPasswordValidationRequest to validateForgottenPassword.
     * The new password is not checked here.
     */
    fun validatePasswordReset(id: String, newPassword: String): CompletionSignal =
        authApi.validateForgottenPassword(
            ForgotPasswordValidationRequest(
                id,
                newPassword
            )
        )

    /**
     * Request Execute password update
     *
     * @param oldPassword Current Password
     * @param newPassword Desired Password
     * @return [CompletionSignal]
     */
    fun updatePassword(oldPassword: String, newPassword: String): CompletionSignal =
        authApi.updatePassword(PasswordUpdateRequest(oldPassword, newPassword))

    /**
     * Request to validate profile
     * @param firstName Profile First Name
     * @param lastName Profile Last Name
     * @return [CompletionSignal]
     */
    fun validateProfileName(firstName: String, lastName: String): CompletionSignal =
        authApi.validateProfileName(ProfileNameValidationRequest(firstName, lastName))
}
