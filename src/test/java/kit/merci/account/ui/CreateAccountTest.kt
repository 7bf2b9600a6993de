package kit.merci.account.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView

import app.merci.agreeToTerms
import app.merci.closeDown
import app.merci.createAccount
import app.merci.forgetFileProviderRoots
import app.merci.idleUntil
import app.merci.pickProduct
import app.merci.signedInHome
import app.merci.startFresh
import app.merci.ui.home.MerciHomeActivity
import app.merci.visibleTexts

import backend.BackendStandIn
import backend.Seed

import com.google.android.material.bottomnavigation.BottomNavigationView

import foundation.merci.external.util.CommonUtils

import io.fotoapparat.Fotoapparat
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler

import kit.merci.account.R
import kit.merci.digital.account.activationV2.ui.DigitalAccountActivationActivity
import kit.merci.marketplace.MarketplaceViewIds
import kit.merci.wallet.service.data.sync.WalletSyncManager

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

import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class CreateAccountTest {

    private val backend = BackendStandIn()
    private val application = RuntimeEnvironment.getApplication()
    private val screens = ArrayList<ActivityController<*>>()

    private lateinit var signedIn: MerciHomeActivity

    // The customer signs in from the launcher's home with her password (so the app holds
    // credentials) and the app syncs her wallet.
    @Before
    fun signedInCustomer() {
        startFresh(backend)
        signedIn = signedInHome(backend, screens)
    }

    @After
    fun stopBackend() {
        RxJavaPlugins.setComputationSchedulerHandler(null)
        closeDown(backend, screens)
        Fotoapparat.pictureFile = null
    }

    private val accounts get() = synchronized(backend.state) { backend.state.wallet.accountsOf(Seed.CUSTOMER_ID) }

    /**
     * Asks for a new account with the wallet's add button, picks the partner bank (its only
     * product is opened through the quiz), or the issuer and its product on the products screen,
     * and starts the quiz from the intro sheet.
     */
    private fun startQuiz(home: MerciHomeActivity, issuerId: String = Seed.PARTNER_ISSUER_ID, productId: String? = null): CreateAccountActivity {
        val screen = createAccount(home, backend, issuerId, screens) as CreateAccountActivity
        productId?.let { pickProduct(screen, backend, issuerId, it) }
        sheet(screen).requireView().findViewById<View>(sdk.res.ViewIds.button).performClick()
        assertTrue(idleUntil { screen.findViewById<TextView>(R.id.questionTextView) != null })
        return screen
    }

    /** The screen the app started last of this class, with the intent that started it. */
    private fun <T : Activity> start(screen: Class<T>): Pair<Intent, T> {
        var intent: Intent? = null
        assertTrue(idleUntil {
            intent = generateSequence { shadowOf(application).nextStartedActivity }
                .firstOrNull { it.component?.className == screen.name }
            intent != null
        })
        return intent!! to Robolectric.buildActivity(screen, intent).setup().also { screens.add(it) }.get()
    }

    private fun sheet(screen: FragmentActivity): DialogFragment {
        var sheet: DialogFragment? = null
        assertTrue(idleUntil {
            // the products screen shows its sheets over itself, in the navigation host
            sheet = screen.supportFragmentManager.fragments.let { it + it.flatMap { f -> f.childFragmentManager.fragments } }
                .filterIsInstance<DialogFragment>().lastOrNull { it.view != null }
            sheet != null
        })
        return sheet!!
    }

    // Frames come as the clock moves: a list lays out its rows on the next one.
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        assertTrue(idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); findViewHolderForAdapterPosition(position) != null })
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun RecyclerView.tap(position: Int) = row(position).performClick()

    /** What the customer knows of herself, for each question the quiz asks. */
    private fun ownAnswer(question: String): String = when {
        "celular" in question -> Seed.CUSTOMER_PHONE.takeLast(4)
        "CPF" in question -> Seed.CUSTOMER_CPF.take(3)
        else -> Seed.CUSTOMER_NAME.substringAfterLast(' ')
    }

    /** Answers each question shown, rightly or not, then the last one sends the answers. */
    private fun answerQuiz(screen: CreateAccountActivity, right: Boolean) {
        var asked = 0
        do {
            var question = ""
            assertTrue(idleUntil {
                question = screen.findViewById<TextView>(R.id.questionTextView)?.text?.toString().orEmpty()
                question.isNotEmpty() && screen.findViewById<View>(R.id.recyclerView)?.isShown == true
            })
            val answers = screen.findViewById<RecyclerView>(R.id.recyclerView)
            assertTrue(idleUntil { (answers.adapter?.itemCount ?: 0) > 1 })
            val texts = (0 until answers.adapter!!.itemCount).map { answers.row(it).findViewById<TextView>(R.id.text).text.toString() }
            answers.tap(texts.indexOfFirst { (it == ownAnswer(question)) == right })
            val next = screen.findViewById<View>(R.id.nextButton)
            assertTrue(next.isEnabled)
            next.performClick()
            asked++
            // the next question replaces this one, or the answers go to the backend
            idleUntil { screen.findViewById<TextView>(R.id.questionTextView)?.text?.toString() != question || screen.supportFragmentManager.fragments.any { it is DialogFragment } }
        } while (screen.supportFragmentManager.fragments.none { it is DialogFragment })
        assertEquals(3, asked)
    }

    /** The digital bank's card, picked on its products screen, is opened through the quiz. */
    @Test
    fun quizAnsweredRightOpensTheAccountThatTheWalletLists() {
        val home = signedIn
        val screen = startQuiz(home, Seed.DIGITAL_ISSUER_ID, "digital-card")
        // the time left counts down from the home's quiz timer
        val timer = screen.findViewById<TextView>(R.id.timerTextView)
        assertTrue(idleUntil { timer.text.startsWith("00:5") })

        answerQuiz(screen, right = true)
        val done = sheet(screen)
        assertTrue("Conta criada" in done.requireView().let { (it.findViewById<TextView>(sdk.res.ViewIds.titleTextView)).text.toString() })
        done.requireView().findViewById<View>(sdk.res.ViewIds.button).performClick()
        assertTrue(idleUntil { screen.isFinishing })

        val created = accounts.single { it.productId == "digital-card" }
        // the wallet syncs after the quiz and shows the new account with its balance
        assertTrue(idleUntil { WalletSyncManager.accounts.value.orEmpty().any { it.id == created.id } })
        home.findViewById<BottomNavigationView>(MarketplaceViewIds.bottomNavigationView).selectedItemId = MarketplaceViewIds.walletItem
        assertTrue(idleUntil { home.findViewById<View>(kit.merci.marketplace.R.id.accountsRecyclerView) != null })
        val carousel = home.findViewById<RecyclerView>(kit.merci.marketplace.R.id.accountsRecyclerView)
        carousel.scrollToPosition(accounts.indexOf(created))
        assertTrue(idleUntil { CommonUtils.formatCurrencyValue(created.balance) in home.visibleTexts() })
    }

    /** Back from the second question to the products; the product picked again asks its quiz from the first. */
    @Test
    fun aQuizStartedAgainAsksFromItsFirstQuestion() {
        val screen = startQuiz(signedIn, Seed.DIGITAL_ISSUER_ID, "digital-card")
        val first = screen.findViewById<TextView>(R.id.questionTextView).text.toString()
        screen.findViewById<RecyclerView>(R.id.recyclerView).tap(0)
        screen.findViewById<View>(R.id.nextButton).performClick()
        assertTrue(idleUntil { screen.findViewById<TextView>(R.id.questionTextView)?.text?.toString().let { it != null && it != first } })
        screen.onBackPressed()
        screen.onBackPressed()
        pickProduct(screen, backend, Seed.DIGITAL_ISSUER_ID, "digital-card")
        sheet(screen).requireView().findViewById<View>(sdk.res.ViewIds.button).performClick()

        answerQuiz(screen, right = true)
        assertTrue(accounts.any { it.productId == "digital-card" })
    }

    @Test
    fun wrongAnswersAreRefusedAndNoAccountIsMade() {
        val before = accounts.size
        val screen = startQuiz(signedIn)

        answerQuiz(screen, right = false)
        val refused = sheet(screen).requireView()
        assertEquals("Não foi possível confirmar seus dados", refused.findViewById<TextView>(sdk.res.ViewIds.titleTextView).text.toString())
        assertEquals(before, accounts.size)
        assertTrue(accounts.none { it.productId == "parceiro-card" })
    }

    @Test
    fun theEndOfTheTimerStopsTheQuiz() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val screen = startQuiz(signedIn)
        val seconds = synchronized(backend.state) { backend.state.homeSettings.quizTimerInSeconds }

        val answers = screen.findViewById<RecyclerView>(R.id.recyclerView)
        answers.tap(0)
        val next = screen.findViewById<View>(R.id.nextButton)
        val timer = screen.findViewById<TextView>(R.id.timerTextView)
        clock.triggerActions()
        assertTrue(idleUntil { timer.text.toString() == "00:%02d".format(seconds - 1) })
        assertTrue(next.isEnabled)

        clock.advanceTimeBy(seconds.toLong(), TimeUnit.SECONDS)
        assertTrue(idleUntil { timer.text.toString() == "00:00" })
        // with no time left the answer can no longer be sent
        assertFalse(next.isEnabled)
        answers.tap(1)
        assertFalse(next.isEnabled)
    }

    @Test
    fun digitalAccountOfTheSecondGenerationIsActivatedFromItsTermsToTheSelfie() {
        shadowOf(application.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        forgetFileProviderRoots()
        Fotoapparat.pictureFile = File.createTempFile("photo", ".jpg").also { photo ->
            ImageIO.write(BufferedImage(1024, 768, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        }
        val screen = createAccount(signedIn, backend, Seed.DIGITAL_ISSUER_ID, screens)
        // the bank's products are listed; the digital account is picked
        pickProduct(screen, backend, Seed.DIGITAL_ISSUER_ID, Seed.DIGITAL_V2_PRODUCT_ID)

        // the terms show each register document; each one is agreed to
        val titles = agreeToTerms(screen, backend, screens)
        val documents = synchronized(backend.state) { backend.state.activationV2.registerDocs.toList() }
        assertEquals(application.getString(R.string.activation_v2_terms_of_use_title), titles.first())

        // the agreement reaches the backend and the activation opens at its first step, the name
        val activation = start(DigitalAccountActivationActivity::class.java).second
        assertEquals(documents.map { it.token }.toSet(), synchronized(backend.state) { backend.state.activationV2.agreements[Seed.CUSTOMER_ID] })
        assertTrue(idleUntil { activation.getString(R.string.informations) in activation.visibleTexts() })

        // the data: a name of one word is refused, then each step on to the income
        activation.type(R.id.editText, "Ana")
        assertFalse(activation.findViewById<View>(R.id.button).isEnabled)
        activation.type(R.id.editText, "Ana Maria Lima")
        activation.tap(R.id.button, R.id.mother_name_fragment)
        activation.type(R.id.editText, "Maria José Lima")
        activation.tap(R.id.button, R.id.father_name_fragment)
        activation.type(R.id.editText, "João Carlos Lima")
        activation.tap(R.id.proceedButton, R.id.nationality_fragment)
        // back at the father's name, the name typed again lets the step go on
        activation.onBackPressed()
        activation.awaitStep(R.id.father_name_fragment)
        activation.type(R.id.editText, "João Carlos Lima")
        activation.tap(R.id.proceedButton, R.id.nationality_fragment)
        activation.tap(R.id.button, R.id.politically_exposed_fragment)
        activation.tap(R.id.button, R.id.profession_fragment)
        activation.tap(R.id.professionHeader, R.id.professions_fragment)
        activation.findViewById<RecyclerView>(R.id.searchList).tap(0)
        activation.awaitStep(R.id.profession_fragment)
        activation.tap(R.id.button, R.id.zipcode_fragment)
        activation.type(R.id.editText, "01310100")
        activation.tap(R.id.button, R.id.address_fragment)
        // the lookup filled the address; the number is the customer's
        assertEquals("Avenida Paulista", activation.findViewById<TextView>(R.id.addressEditText).text.toString())
        activation.type(R.id.numberEditText, "1000")
        activation.tap(R.id.button, R.id.income_fragment)
        activation.type(R.id.editText, "350000")
        activation.findViewById<View>(R.id.button).performClick()
        val steps = (activation.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager
        assertTrue(idleUntil { steps.fragments.any { it is DialogFragment && it.view != null } })
        steps.fragments.filterIsInstance<DialogFragment>().last().requireView().findViewById<View>(sdk.res.ViewIds.button).performClick()

        // the document's two sides and the selfie, taken and sent
        activation.photo(R.id.document_capture_fragment, R.id.captureButton, R.id.document_camera_fragment, R.id.captureButton)
        activation.photo(R.id.document_capture_fragment, R.id.captureButton, R.id.document_camera_fragment, R.id.captureButton)
        activation.photo(R.id.selfie_capture_fragment, R.id.takeSelfieButton, R.id.selfie_camera_fragment, R.id.takePicture)
        activation.awaitStep(R.id.successDialogFragment)
        assertEquals("active", accounts.single { it.productId == Seed.DIGITAL_V2_PRODUCT_ID }.status)
    }

    private fun DigitalAccountActivationActivity.step() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id

    private fun DigitalAccountActivationActivity.awaitStep(id: Int) =
        assertTrue("at ${step()?.let(resources::getResourceEntryName)}", idleUntil { step() == id })

    private fun DigitalAccountActivationActivity.type(id: Int, text: String) {
        findViewById<EditText>(id).setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the view once it is enabled; the next step shows. */
    private fun DigitalAccountActivationActivity.tap(id: Int, next: Int? = null) {
        assertTrue(idleUntil { findViewById<View>(id)?.isEnabled == true })
        findViewById<View>(id).performClick()
        next?.let { awaitStep(it) }
    }

    // Opens the step's camera, takes the picture and, back at the step, sends it.
    private fun DigitalAccountActivationActivity.photo(step: Int, take: Int, camera: Int, shutter: Int) {
        val shown = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        awaitStep(step)
        val before = shown.currentBackStackEntry
        tap(take, camera)
        tap(shutter, step)
        tap(R.id.continueButton)
        assertTrue(idleUntil { shown.currentBackStackEntry != before && shown.currentDestination?.id != camera })
    }
}
