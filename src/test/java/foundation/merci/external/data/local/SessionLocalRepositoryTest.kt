/*
 * Checks the lock count in SessionLocalRepository: once credentials are stored, wrong passwords in
 * a row count up, a match in between starts the count again, and the third wrong answer in a row
 * comes back LOCKED instead of WRONG.
 */
package foundation.merci.external.data.local

import foundation.merci.external.data.model.CustomerCredentials
import foundation.merci.external.data.model.PasswordValidation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionLocalRepositoryTest {

    @Test
    fun wrongPasswordsInARowLockTheCredentials() {
        val repository = SessionLocalRepository(RuntimeEnvironment.getApplication())
        // Stored first, since validatePassword compares each guess with these credentials.
        repository.storeCredentials(CustomerCredentials("secret-1"))

        assertEquals(PasswordValidation.WRONG, repository.validatePassword("guess-1"))
        // A match in between starts the count again.
        assertEquals(PasswordValidation.MATCHES, repository.validatePassword("secret-1"))
        assertEquals(PasswordValidation.WRONG, repository.validatePassword("guess-2"))
        assertEquals(PasswordValidation.WRONG, repository.validatePassword("guess-3"))
        // This is the third wrong guess since the match, so two wrong answers in a row are allowed
        // before the lock.
        assertEquals(PasswordValidation.LOCKED, repository.validatePassword("guess-4"))
        // Once locked, even the right password is refused.
        assertEquals(PasswordValidation.LOCKED, repository.validatePassword("secret-1"))
    }
}
