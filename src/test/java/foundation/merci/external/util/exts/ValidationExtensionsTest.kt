/*
 * Pins the validators in util.exts and the phone layout in CommonUtils to worked examples. A CPF
 * needs both check digits right, eleven unmasked digits and not a single repeated digit. An email
 * needs a name and a domain around @, with no spaces. A phone needs an eleven-digit mobile number.
 * hideEmail stars part of the name before @ and leaves non-emails unchanged. formatPhoneNumber
 * lays out ten or eleven digits in the chosen format.
 */
package foundation.merci.external.util.exts

import foundation.merci.external.util.CommonUtils
import foundation.merci.external.util.PhoneNumberFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValidationExtensionsTest {

    @Test
    fun cpfNeedsBothCheckDigits() {
        // Under the CPF rule, 529982247 weighted 10 down to 2 sums to 295; 295 mod 11 is 9, and 11
        // − 9 gives the first check digit 2. Then 5299822472 weighted 11 down to 2 sums to 347,
        // remainder 6, giving the second digit 5.
        assertTrue("52998224725".isValidCPF())
        assertTrue("12345678909".isValidCPF())
        // A first check digit whose remainder is below 2 becomes 0.
        assertTrue("11144477735".isValidCPF())

        // Only the first check digit differs, 1 instead of 2, so the number fails.
        assertFalse("52998224715".isValidCPF())
        // 123456789 sums to 210, remainder 1, so the first check digit 0 is right. The second
        // check digit works out to 9, not 0, so the number fails.
        assertFalse("12345678900".isValidCPF())
        // One repeated digit passes the sums but is never issued.
        assertFalse("11111111111".isValidCPF())
        assertFalse("00000000000".isValidCPF())
        // The forms hand the number over unmasked, 11 digits.
        assertFalse("529.982.247-25".isValidCPF())
        assertFalse("5299822472".isValidCPF())
        // The extension takes a nullable receiver, so it can be called on null, which answers
        // false.
        assertFalse(null.isValidCPF())
    }

    @Test
    fun emailNeedsNameAtDomain() {
        assertTrue("ana@merci.app".isValidEmail())
        assertTrue("ana.souza+1@mail.com.br".isValidEmail())

        assertFalse("ana@".isValidEmail())
        assertFalse("ana.merci.app".isValidEmail())
        // A space inside the name is refused.
        assertFalse("ana @merci.app".isValidEmail())
        assertFalse("".isValidEmail())
        assertFalse(null.isValidEmail())
    }

    @Test
    fun phoneIsAnUnmaskedBrazilianMobile() {
        assertTrue("11987654321".isValidPhone())
        assertTrue("21912345678".isValidPhone())

        // Landline (10 digits), no leading 9, area code with a 0, masked text.
        assertFalse("1134567890".isValidPhone())
        assertFalse("11887654321".isValidPhone())
        assertFalse("01987654321".isValidPhone())
        assertFalse("(11) 98765-4321".isValidPhone())
        assertFalse(null.isValidPhone())
    }

    @Test
    fun hideEmailKeepsTheStartOfTheNameAndTheDomain() {
        // A name of 10 characters keeps 3 and stars 7; "ab" keeps 1 and stars 1; "a" keeps none.
        // Each hidden character becomes one star, so the masked text keeps its length.
        assertEquals("joa*******@gmail.com", "joao.silva@gmail.com".hideEmail())
        assertEquals("a*@merci.app", "ab@merci.app".hideEmail())
        assertEquals("*@merci.app", "a@merci.app".hideEmail())
        assertEquals("not an email", "not an email".hideEmail())
    }

    @Test
    fun phoneNumbersAreLaidOutByFormat() {
        assertEquals("(11) 98765-4321", CommonUtils.formatPhoneNumber("11987654321", PhoneNumberFormat.WITH_PARENTHESIS))
        // WITH_SPACES puts the area code, the next five digits and the last four digits apart with
        // spaces.
        assertEquals("11 98765 4321", CommonUtils.formatPhoneNumber("11987654321", PhoneNumberFormat.WITH_SPACES))
        assertEquals("(11) 3456-7890", CommonUtils.formatPhoneNumber("1134567890", PhoneNumberFormat.WITH_PARENTHESIS))
        // Already formatted numbers are read by their digits; other lengths come back unchanged.
        assertEquals("11 98765 4321", CommonUtils.formatPhoneNumber("(11) 98765-4321", PhoneNumberFormat.WITH_SPACES))
        // Three digits match neither the ten- nor the eleven-digit layout, so the input comes back
        // unchanged; null gives null.
        assertEquals("190", CommonUtils.formatPhoneNumber("190", PhoneNumberFormat.WITH_PARENTHESIS))
        assertNull(CommonUtils.formatPhoneNumber(null, PhoneNumberFormat.WITH_PARENTHESIS))
    }
}
