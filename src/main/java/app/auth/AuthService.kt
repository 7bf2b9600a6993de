/*
 * Wraps a remote auth repository and a local settings repository behind one RxJava API for SMS
 * sign-in, password login, phone and password changes, and logout. Most methods pass straight
 * through to the remote repository. The ones that change account state also update the global
 * SessionManager or the locally stored credentials inside the returned stream, so those effects
 * happen only when the caller subscribes and the remote call succeeds. Methods that need a
 * signed-in customer return an error stream at once when SessionManager reports none. Login starts
 * a detached push-token registration, and logout starts a detached instance-ID deletion.
 */
package app.auth

import android.annotation.SuppressLint
import android.content.Context

import merci.storage.local.SettingsRepository
import app.auth.network.MobileServicesBuilder
import merci.network.auth.AuthRepository

import foundation.merci.external.data.model.Customer
import foundation.merci.external.data.model.CustomerCredentials
import foundation.merci.external.data.model.PasswordValidation
import foundation.merci.external.data.model.Session
import foundation.merci.external.data.model.SessionOrigin
import foundation.merci.external.data.network.exception.MerciHttpErrorType
import foundation.merci.external.data.network.exception.MerciHttpException
import foundation.merci.external.session.SessionManager
import foundation.merci.external.util.exts.io
import foundation.merci.external.util.exts.userAgent

import kit.merci.auth.data.model.AuthStatus
import kit.merci.auth.data.network.response.AuthenticationResponse
import kit.merci.auth.data.network.response.PhoneNumberUpdateResponse

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single

/**
 * The constructor is internal, so code outside this module gets instances through create.
 */
class AuthService internal constructor(
    private val context: Context,
    private val remoteRepository: AuthRepository,
    private val localRepository: SettingsRepository
) {

    companion object {
        /**
         * Builds the default wiring: an auth API built from the context, and a settings repository
         * on the same context.
         */
        fun create(context: Context): AuthService {
            val authRepository = AuthRepository(MobileServicesBuilder.buildAuthApi(context))
            val localRepository = SettingsRepository(context)
            return AuthService(context, authRepository, localRepository)
        }
    }

    /**
     * Plain pass-through; nothing is stored locally for any of the SMS steps.
     */
    fun requestAuthentication(cpf: String, phoneNumber: String): Single<AuthenticationResponse> {
        return remoteRepository.requestSmsCode(cpf, phoneNumber)
    }

    fun resendSms(smsAuthId: String): Single<Any> {
        return remoteRepository.resendSmsAuthentication(smsAuthId)
    }

    fun verifySmsCode(id: String, code: String): Single<AuthenticationResponse> {
        return remoteRepository.validateSms(id, code)
    }

    /**
     * cpf and email are nullable and are forwarded as given; the mapping below runs only when the
     * remote call succeeds.
     */
    fun loginWithPassword(authId: String, cpf: String?, email: String?, password: String,
                          sessionOrigin: SessionOrigin): Single<Unit> {
        return remoteRepository
            .authenticate(authId, cpf, email, password)
            .map { response ->
                if (response.status != AuthStatus.AUTHENTICATED) {
                    // Any status other than AUTHENTICATED becomes an error with code 0 and
                    // SERVER_ERROR, so the Single fails before the session or credentials are
                    // touched.
                    throw MerciHttpException(0, MerciHttpErrorType.SERVER_ERROR, throwable = Exception())
                }

                val customer = Customer(
                    response.id,
                    response.cpf,
                    response.name,
                    response.email,
                    response.phoneNumber,
                    response.token
                )

                // Origin and session live on the global SessionManager, which every
                // isLoggedCustomer guard in this class reads.
                SessionManager.sessionOrigin = sessionOrigin
                SessionManager.registerSession(
                    context,
                    Session(
                        token = customer.token,
                        customer = customer
                    ),
                    true
                )

                // Saves the password with the wrong-password counter at 0; resetPassword and
                // changePassword later update this same record.
                localRepository.storeCredentials(
                    CustomerCredentials(password, 0)
                )

                // syncPushToken subscribes its own chain and returns Unit at once, so the login
                // Single neither waits for nor fails on device registration.
                syncPushToken()
            }
    }

    fun requestPhoneUpdate(countryCode: String, phoneNumber: String): Single<PhoneNumberUpdateResponse> {
        // This guard runs when the method is called, not on subscribe, and the remote call is
        // never made without a session.
        if (!SessionManager.isLoggedCustomer()) {
            return Single.error(IllegalArgumentException("No customer ID"))
        }

        return remoteRepository.updatePhoneNumber(countryCode, phoneNumber)
    }

    fun confirmPhoneUpdate(id: String, smsCode: String, phoneNumber: String): Single<Unit> {
        if (!SessionManager.isLoggedCustomer()) {
            return Single.error(IllegalArgumentException("No customer ID"))
        }
        // The new number is written into the in-memory customer only after remote validation
        // succeeds, then persisted encrypted; with no session nothing is stored but the Single
        // still emits Unit.
        return remoteRepository.validatePhoneNumber(id, smsCode).map {
            val session = SessionManager.session
            session?.customer?.phoneNumber = phoneNumber

            if (session != null) {
                localRepository.storeEncryptedSession(session)
            }

        }
    }

    fun logoutRemote(): Completable {
        if (!SessionManager.isLoggedCustomer()) {
            return Completable.error(IllegalArgumentException("No customer ID"))
        }

        // clearSession runs on both error and completion, so local logout happens even when
        // revocation fails; the error still reaches the subscriber.
        return remoteRepository.revokeAuthentication()
            .doOnError {
                clearSession()
            }
            .doOnComplete {
                clearSession()
            }
    }

    /**
     * Also reached from syncPushToken with the fetched token, where a missing session makes this
     * return an error that ends up in the error logger.
     */
    fun registerDevice(instanceId: String?, userAgent: String): Completable {
        if (!SessionManager.isLoggedCustomer()) {
            return Completable.error(IllegalArgumentException("No customer ID"))
        }

        return remoteRepository.registerDevice(instanceId, userAgent)
    }

    fun requestPasswordReset(cpf: String, email: String): Completable {
        return remoteRepository.requestPasswordReset(cpf, email)
    }

    fun resetPassword(id: String, newPassword: String): Completable {
        // Local credentials change only after the remote reset completes; with no stored
        // credentials nothing is saved and the Completable still completes.
        return remoteRepository.validatePasswordReset(id, newPassword)
            .andThen(CompletableSource { completable ->
                val credentials = localRepository.retrieveCredentials()
                if (credentials != null) {
                    credentials.password = newPassword
                    credentials.wrongPasswordCounter = 0
                    localRepository.storeCredentials(credentials)
                }

                completable.onComplete()
            })
    }

    /**
     * Same local update as resetPassword, but guarded by the session check first.
     */
    fun changePassword(oldPassword: String, newPassword: String): Completable {
        if (!SessionManager.isLoggedCustomer()) {
            return Completable.error(IllegalArgumentException("No customer ID"))
        }

        return remoteRepository.updatePassword(oldPassword, newPassword)
            .andThen(CompletableSource { completable ->
                val credentials = localRepository.retrieveCredentials()
                if (credentials != null) {
                    credentials.password = newPassword
                    credentials.wrongPasswordCounter = 0
                    localRepository.storeCredentials(credentials)
                }

                completable.onComplete()
            })
    }

    fun updateName(firstName: String, lastName: String): Completable {
        return remoteRepository.validateProfileName(firstName, lastName)
    }

    fun requestCellphoneSms(id: String): Completable {
        return remoteRepository.requestCellphoneSms(id)
    }

    /**
     * Purely local check against the settings repository; no network call.
     */
    fun validatePassword(password: String): PasswordValidation {
        return localRepository.validatePassword(password)
    }

    /**
     * The session is cleared first, then instance-ID deletion is started without waiting for it.
     */
    private fun clearSession() {
        SessionManager.clearSession(context)
        deleteInstanceId()
    }

    // Deletes the Firebase instance ID on the io scheduler
    @SuppressLint("CheckResult")
    private fun deleteInstanceId() {
        // The value 1 only triggers InstanceIdResetter; the subscription is not kept, and errors
        // go to ThrowableLogger.
        Single.just(1)
            .io()
            .subscribe(InstanceIdResetter, ThrowableLogger)
    }

    // Fetches the Firebase instance token and registers it for this device
    @SuppressLint("CheckResult")
    private fun syncPushToken() {
        // Fetches the token, registers it with the device user agent, and discards completion; any
        // failure in the chain is only logged.
        Single
            .create(TokenSource)
            .io()
            .flatMapCompletable {
                registerDevice(it, context.userAgent())
            }
            .io()
            .subscribe(NoOpAction, ErrorLogger)
    }
}
