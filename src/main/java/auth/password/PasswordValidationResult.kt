package auth.password

import io.reactivex.Completable

/**
 * The app's answer to a password check: completes when the password is right, fails otherwise.
 */
typealias PasswordValidationResult = Completable
