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
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Thin pass-through over AuthApi: no validation, mapping or error handling happens here, and each
 * stream is returned as AuthApi gives it. registerDevice takes provider first but builds DeviceRegistrationRequest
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
     * @return [Single]
     */
    fun requestSmsCode(cpf: String, phoneNumber: String): Single<AuthenticationResponse> =
        authApi.requestSmsAuthentication(SMSRequest(cpf, phoneNumber))

    /**
     * Execute Authentication request to re-invoke SMS on the registered phone number
     *
     *
     * @param smsAuthId SMS Authentication ID
     * @return [Single]
     */
    fun resendSmsAuthentication(smsAuthId: String): Single<Any> =
        authApi.resendSmsAuthentication(smsAuthId)

    /**
     * Execute Authentication Request to validate SMS Authentication ID and Token
     *
     * @param id Authentication ID
     * @param code Authentication Token
     * @return [Single]
     */
    fun validateSms(id: String, code: String): Single<AuthenticationResponse> =
        authApi.validateSms(SMSValidationRequest(id, code))

    /**
     * Execute Authentication Request
     *
     * @param authId Authentication ID
     * @param terminalId Terminal ID
     * @param userName User Name
     * @param password Password
     * @return [Single]
     */
    fun authenticate(
        authId: String,
        terminalId: String?,
        userName: String?,
        password: String
    ): Single<AuthenticationResponse> =
        authApi.authenticate(AuthRequest(authId, terminalId, userName, password))

    /**
     * Request Update Phone Number
     *
     * @param countryCode Country Code
     * @param phoneNumber Cell Phone Number
     * @return [Single] of [PhoneNumberUpdateResponse]
     */
    fun updatePhoneNumber(
        countryCode: String,
        phoneNumber: String
    ): Single<PhoneNumberUpdateResponse> =
        authApi.updatePhoneNumber(PhoneNumberUpdateRequest(countryCode, phoneNumber))

    /**
     * Execute Authentication request to re-invoke SMS on the registered phone number
     *
     * @param id Authentication Id
     * @return [Completable]
     */
    fun requestCellphoneSms(id: String): Completable =
        authApi.requestCellphoneSms(id)

    /**
     * Request Validate Phone Number
     *
     * @param id Authentication ID
     * @param smsCode SMS Code
     * @return [Single] of [PhoneNumberUpdateResponse]
     */
    fun validatePhoneNumber(
        id: String,
        smsCode: String
    ): Single<PhoneNumberUpdateResponse> =
        authApi.validateCellphone(PhoneNumberValidationRequest(id, smsCode))

    /**
     * Revokes the session. It takes no arguments, so nothing here chooses which session is
     * revoked.
     */
    fun revokeAuthentication(): Completable =
        authApi.revokeAuthentication()

    /**
     * Request device registration.
     *
     *
     * @param provider Provider
     * @param userAgent User Agent
     * @return [Completable]
     */
    fun registerDevice(provider: String?, userAgent: String): Completable =
        authApi.registerDevice(DeviceRegistrationRequest(userAgent, provider))

    /**
     * Request Execute Password Reset
     * @param cpf CPF
     * @param email E-mail
     * @return [Completable]
     */
    fun requestPasswordReset(cpf: String, email: String): Completable =
        authApi.forgotPassword(ForgotPasswordRequest(cpf, email))

    /**
     * Sends id and newPassword in a ForgotPasswordValidationRequest to validateForgottenPassword.
     * The new password is not checked here.
     */
    fun validatePasswordReset(id: String, newPassword: String): Completable =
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
     * @return [Completable]
     */
    fun updatePassword(oldPassword: String, newPassword: String): Completable =
        authApi.updatePassword(PasswordUpdateRequest(oldPassword, newPassword))

    /**
     * Request to validate profile
     * @param firstName Profile First Name
     * @param lastName Profile Last Name
     * @return [Completable]
     */
    fun validateProfileName(firstName: String, lastName: String): Completable =
        authApi.validateProfileName(ProfileNameValidationRequest(firstName, lastName))
}
