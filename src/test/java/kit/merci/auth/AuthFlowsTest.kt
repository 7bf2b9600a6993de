package kit.merci.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import app.merci.R
import app.merci.idleUntil
import app.merci.tap
import app.merci.type
import app.merci.ui.home.MerciHomeActivity

import backend.BackendStandIn
import backend.Seed

import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout

import foundation.merci.external.session.SessionManager
import foundation.merci.external.sync.FoundationSyncManager

import kit.merci.auth.ui.AuthActivity
import kit.merci.auth.ui.password.LockActivity
import kit.merci.auth.ui.password.forgot.ForgotPasswordActivity
import kit.merci.auth.ui.profile.ProfileActivity

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** What the home's drawer opens, through the auth screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthFlowsTest {

    private val backend = BackendStandIn()
    private val application = RuntimeEnvironment.getApplication()
    /**
     * Tests pause and resume this controller after the session changes, so the home shows the new
     * drawer options, for example the profile item after a login.
     */
    private lateinit var home: ActivityController<MerciHomeActivity>
    /**
     * Holds the controller of the activity that opened() built most recently, and is null until
     * opened() runs. changePhoneWithSmsCode recreates it to turn the phone.
     */
    private var lastOpened: ActivityController<*>? = null

    @Before
    fun freshStart() {
        // Both managers are called on the type, not on an instance, so their state would otherwise
        // carry over from the previous test.
        SessionManager.clearSession(application)
        FoundationSyncManager.reset()
        backend.start()
        // The launcher intent starts the home as the launcher would. The !! fails the test at once
        // if the package declares no launch activity.
        val intent = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        home = Robolectric.buildActivity(MerciHomeActivity::class.java, intent).setup()
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    private fun tapDrawer(option: Int) {
        // Runs the drawer item's action straight through the menu, without opening the drawer.
        // option is a menu item id such as R.id.optionAuth.
        home.get().findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(option, 0)
    }

    /** The screen the app started last (the home also starts others, e.g. the location permission). */
    private fun <T : Activity> opened(type: Class<T>): T {
        // Holds the intent found inside the polling lambda.
        var found: android.content.Intent? = null
        assertTrue(idleUntil {
            // Each poll drains the started-activity queue and discards intents for other classes
            // until one for type turns up. Any intent skipped this way is gone for later calls.
            found = generateSequence { shadowOf(application).nextStartedActivity }
                .firstOrNull { it.component?.className == type.name }
            found != null
        })
        // The found intent becomes a fully set-up activity. Its controller is stored so a test can
        // recreate it later.
        return Robolectric.buildActivity(type, found).setup().also { lastOpened = it }.get()
    }

    /**
     * Lists the fragments depth-first, each one followed by every fragment in its child manager,
     * so sheets shown from inside a fragment are found too.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /**
     * Returns the last dialog fragment in that order whose dialog is showing, or null. A dialog
     * fragment whose dialog is dismissed or missing is skipped.
     */
    private fun FragmentActivity.sheet(): DialogFragment? =
        supportFragmentManager.all().filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }

    private fun FragmentActivity.tapSheet() {
        // The sheet may appear only after the main looper runs, so the wait must succeed before
        // the button is looked up. The button id comes from sdk.res.ViewIds.
        assertTrue(idleUntil { sheet() != null })
        sheet()!!.requireView().findViewById<View>(sdk.res.ViewIds.button).performClick()
    }

    /** The password sheet (asked before the phone change). */
    private fun FragmentActivity.typePassword(password: String) {
        // Waits until the showing sheet has its input field, not just until some sheet exists.
        assertTrue(idleUntil { sheet()?.view?.findViewById<View>(R.id.inputField) != null })
        Thread.sleep(150) // the sheet reads typing at most once per 100 ms
        sheet()!!.requireView().findViewById<EditText>(R.id.inputField).setText(password)
    }

    /** Drawer "Log in": CPF and phone, then the code the stand-in sent to the phone. */
    private fun signInToCode(cpf: String, phone: String): AuthActivity {
        tapDrawer(R.id.optionAuth)
        val auth = opened(AuthActivity::class.java)
        auth.type(R.id.firstInputLayout, cpf)
        auth.type(R.id.bottomInputLayout, phone)
        auth.tap(R.id.actionButton)
        auth.type(R.id.smsCodeEditText, "")
        auth.type(R.id.smsCodeEditText, backend.authRoutes.lastSmsCode(phone)!!)
        auth.tap(R.id.smsValidateButton)
        return auth
    }

    /**
     * The password defaults to the seeded customer's. wrongPasswordIsRefused passes a different
     * one to get a refusal.
     */
    private fun logIn(password: String = Seed.CUSTOMER_PASSWORD): AuthActivity {
        val auth = signInToCode(Seed.CUSTOMER_CPF, Seed.CUSTOMER_PHONE)
        auth.type(R.id.inputLayout, password)
        return auth
    }

    private fun openProfile(): ProfileActivity {
        logIn()
        // Waits until the login reaches SessionManager. The home is then paused and resumed so the
        // drawer includes the profile option before it is tapped.
        assertTrue(idleUntil { SessionManager.isLoggedCustomer() })
        home.pause().resume()
        tapDrawer(R.id.optionProfile)
        return opened(ProfileActivity::class.java)
    }

    @Test
    fun signInWithSmsCodeAndPassword() {
        val auth = logIn()

        assertTrue(idleUntil { auth.isFinishing })
        assertEquals(Seed.CUSTOMER_CPF, SessionManager.session?.customer?.cpf)
        assertTrue(SessionManager.session!!.token in backend.sessions.keys)
        home.pause().resume()
        val menu = home.get().findViewById<NavigationView>(R.id.navigationView).menu
        assertTrue(menu.findItem(R.id.optionProfile).isVisible)
        // Once logged in, the drawer shows the profile option and hides the login option.
        assertFalse(menu.findItem(R.id.optionAuth).isVisible)
    }

    @Test
    fun wrongPasswordIsRefused() {
        val auth = logIn("135799")

        // A refused password shows a sheet instead of finishing the screen, and no customer
        // session is stored.
        assertTrue(idleUntil { auth.sheet() != null })
        assertFalse(SessionManager.isLoggedCustomer())
        assertFalse(auth.isFinishing)
    }

    @Test
    fun invalidCpfIsNotSent() {
        tapDrawer(R.id.optionAuth)
        val auth = opened(AuthActivity::class.java)
        auth.type(R.id.firstInputLayout, "52998224700")
        auth.type(R.id.bottomInputLayout, Seed.CUSTOMER_PHONE)

        assertFalse(auth.findViewById<View>(R.id.actionButton).isEnabled)
        // A disabled button cannot be clicked, so the keyboard action on the phone field is fired
        // by hand, with action id 0. The error then lands on the CPF field.
        auth.findViewById<TextInputLayout>(R.id.bottomInputLayout).editText!!.onEditorAction(0)
        assertTrue(idleUntil { auth.findViewById<TextInputLayout>(R.id.firstInputLayout).error != null })
        assertTrue(backend.state.auth.smsAuthentications.isEmpty())
    }

    /** Two sign-ups in one run, the drawer's log out between them: the SMS step works each time. */
    @Test
    fun signUpOfAnUnknownCpf() {
        // Two CPF, phone and first-name triples go through sign-up one after the other. The name
        // and the fixed surname give the expected full name and email.
        for ((cpf, phone, name) in listOf(Triple("11144477735", "21987651234", "Joao"), Triple("39053344705", "21912348765", "Maria"))) {
            val auth = signInToCode(cpf, phone)
            auth.type(R.id.secondFieldLayout, name)
            auth.type(R.id.firstFieldLayout, "Souza")
            auth.tap(R.id.fieldsFormButton)
            auth.type(R.id.maskedInput, "${name.lowercase()}.souza@example.com")
            auth.tap(R.id.maskedInputButton)
            auth.type(R.id.firstInputLayout, "975310")
            auth.type(R.id.secondInputLayout, "975310")
            auth.tap(R.id.formButton)
            auth.tapSheet() // accepts the terms
            auth.tap(R.id.actionButton) // the success screen's button

            assertTrue(idleUntil { auth.isFinishing })
            val customer = backend.state.customerByCpf(cpf)!!
            assertEquals("$name Souza" to "${name.lowercase()}.souza@example.com", customer.name to customer.email)
            assertEquals(customer.id, SessionManager.session?.customer?.id)

            home.pause().resume()
            // Logout through the home's confirm sheet must leave no customer logged in, so the
            // next round's sign-in starts logged out.
            home.get().findViewById<View>(R.id.logoutContainer).performClick()
            home.get().tapSheet()
            assertTrue(idleUntil { !SessionManager.isLoggedCustomer() })
        }
    }

    @Test
    fun forgotPasswordSendsTheReset() {
        val auth = signInToCode(Seed.CUSTOMER_CPF, Seed.CUSTOMER_PHONE)
        auth.tap(R.id.secondaryButton)
        val forgot = opened(ForgotPasswordActivity::class.java)
        forgot.type(R.id.firstInputLayout, Seed.CUSTOMER_CPF)
        forgot.type(R.id.bottomInputLayout, Seed.CUSTOMER_EMAIL)
        forgot.tap(R.id.actionButton)

        assertTrue(idleUntil { forgot.findViewById<View>(R.id.successImageView)?.isShown == true })
        assertEquals(Seed.CUSTOMER_ID, backend.state.auth.resetEmails.single().customerId)
    }

    @Test
    fun wrongPasswordsLockTheSessionAndTheLockSignsOut() {
        val profile = openProfile()
        profile.tap(R.id.secondTwoLinesForm)
        // Three wrong passwords, "000000" to "000002", entered at the profile's password prompt
        // bring up the lock screen.
        repeat(3) {
            profile.typePassword("00000$it")
        }

        val lock = opened(LockActivity::class.java)
        lock.tapSheet()
        // the restart follows on the main thread: look through every screen started meanwhile
        var restarted: Intent? = null
        assertTrue(idleUntil {
            restarted = restarted ?: generateSequence { shadowOf(application).nextStartedActivity }
                .firstOrNull { it.component?.className == MerciHomeActivity::class.java.name }
            backend.sessions.isEmpty() && !SessionManager.isLoggedCustomer() && restarted != null
        })
    }

    @Test
    fun changePhoneWithSmsCode() {
        val first = openProfile()
        first.tap(R.id.secondTwoLinesForm)
        assertTrue(idleUntil { first.sheet() != null })
        // The phone turns while the password is asked: the sheet, which could no longer answer, is gone.
        val profile = lastOpened!!.recreate().get() as ProfileActivity
        assertTrue(idleUntil { profile.sheet() == null })
        profile.tap(R.id.secondTwoLinesForm)
        profile.typePassword(Seed.CUSTOMER_PASSWORD)
        profile.type(R.id.entryInputLayout, "11912345678")
        profile.tap(R.id.actionButton)
        profile.type(R.id.smsCodeEditText, "")
        // The code is looked up by the new number, the one the change sent it to.
        profile.type(R.id.smsCodeEditText, backend.authRoutes.lastSmsCode("11912345678")!!)
        profile.tap(R.id.smsValidateButton)

        profile.tapSheet()
        assertTrue(idleUntil { profile.isFinishing })
        assertEquals("11912345678", backend.state.customer(Seed.CUSTOMER_ID)!!.phoneNumber)
        assertEquals("11912345678", SessionManager.session?.customer?.phoneNumber)
    }

    @Test
    fun backFromThePhoneChangeShowsTheProfile() {
        val profile = openProfile()
        profile.tap(R.id.secondTwoLinesForm)
        profile.typePassword(Seed.CUSTOMER_PASSWORD)
        assertTrue(idleUntil { profile.findViewById<View>(R.id.entryInputLayout)?.isShown == true })

        // Back from the phone entry returns to the profile inside the same activity. The entry
        // field leaves the view hierarchy and the screen stays open.
        profile.onBackPressed()
        assertTrue(idleUntil { profile.findViewById<View>(R.id.entryInputLayout) == null })
        assertTrue(profile.findViewById<View>(R.id.secondTwoLinesForm).isShown)
        assertFalse(profile.isFinishing)
    }

    @Test
    fun changePassword() {
        val profile = openProfile()
        profile.tap(R.id.singleLineForm)
        profile.type(R.id.inputLayout, Seed.CUSTOMER_PASSWORD)
        profile.type(R.id.secondInputLayout, "864200")
        profile.type(R.id.thirdInputLayout, "864200")
        profile.tap(R.id.primaryButton)

        profile.tapSheet()
        assertTrue(idleUntil { profile.isFinishing })
        assertEquals("864200", backend.state.customer(Seed.CUSTOMER_ID)!!.password)
    }
}
