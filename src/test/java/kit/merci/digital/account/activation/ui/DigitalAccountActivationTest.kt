package kit.merci.digital.account.activation.ui

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView

import app.merci.digitalaccount.activation.NavigationIds
import app.merci.digitalaccount.activation.R
import app.merci.buyVoucher
import app.merci.closeDown
import app.merci.idleUntil
import app.merci.startFresh
import app.merci.startedScreen
import app.merci.ui.home.MerciHomeActivity
import app.merci.visibleTexts

import backend.BackendStandIn
import backend.DigitalAccountApplication
import backend.Seed

import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector
import com.google.gson.JsonObject

import foundation.merci.external.ui.DefaultBottomSheet

import io.fotoapparat.Fotoapparat

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class DigitalAccountActivationTest {

    private val backend = BackendStandIn()
    private val application = RuntimeEnvironment.getApplication()
    /**
     * Collects the controllers of every screen the shared helpers start, so closeDown can end them
     * after the test.
     */
    private val screens = ArrayList<ActivityController<*>>()

    // A customer whose only account, the digital one, still needs activation, on a phone with a
    // camera whose picture is a JPEG photo. She signs in from the home (signedInHome).
    @Before
    fun freshStart() {
        startFresh(backend)
        synchronized(backend.state) {
            digitalAccount().status = "pre-opened"
            backend.state.wallet.accounts.removeIf { it.id == Seed.WALLET_ACCOUNT_ID }
        }
        // The camera feature and permission are granted up front, so the photo steps reach the
        // camera without a permission prompt.
        shadowOf(application.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        // A blank 1024×768 RGB image written as a JPEG temp file is the picture the camera hands
        // back. stopBackend clears it.
        Fotoapparat.pictureFile = File.createTempFile("photo", ".jpg").also { photo ->
            ImageIO.write(BufferedImage(1024, 768, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        }
        // Starts with no face, so a selfie is refused until a test sets the count to 1.
        FirebaseVisionFaceDetector.facesInPicture = 0
    }

    @After
    fun stopBackend() {
        closeDown(backend, screens)
        Fotoapparat.pictureFile = null
    }

    /**
     * Throws, through first, if the seeded customer has no account with the digital account's id.
     */
    private fun digitalAccount() = backend.state.wallet.accountsOf(Seed.CUSTOMER_ID).first { it.id == Seed.DIGITAL_ACCOUNT_ID }

    private fun accountActive() = synchronized(backend.state) { digitalAccount().status == "active" }

    private fun signedInHome() = app.merci.signedInHome(backend, screens)

    // A voucher bought from the home: the checkout finds no active account, and its sheet's button
    // opens the activation screen.
    private fun openActivation(home: MerciHomeActivity): DigitalAccountActivationActivity {
        val voucher = buyVoucher(home, backend.state.popular.indexOf(Seed.VOUCHER_MERCHANT_ID), 1, screens)
        var sheet: DialogFragment? = null
        // Polls by the sheet's tag until its view exists. It then checks that the title is the one
        // asking for an active account before pressing the sheet's button.
        assertTrue(idleUntil { sheet = voucher.supportFragmentManager.findFragmentByTag("DEFAULT_BOTTOM_SHEET") as DialogFragment?; sheet?.view != null })
        assertEquals(application.getString(sdk.res.PurchaseHistoryArgs.activeAccountNeededTitle), sheet!!.requireView().findViewById<TextView>(sdk.res.ViewIds.titleTextView).text.toString())
        sheet!!.requireView().findViewById<View>(sdk.res.ViewIds.button).performClick()
        return startedScreen(DigitalAccountActivationActivity::class.java.name, screens) as DigitalAccountActivationActivity
    }

    /**
     * Returns the id of the current destination, or null while the graph has none.
     */
    private fun Activity.step(): Int? =
        ((this as DigitalAccountActivationActivity).supportFragmentManager.findFragmentById(NavigationIds.navHost) as NavHostFragment)
            .navController.currentDestination?.id

    /**
     * Returns the current back stack entry. Comparing it with an earlier entry shows that a new
     * entry took over even when the destination id is unchanged.
     */
    private fun Activity.entry() =
        ((this as DigitalAccountActivationActivity).supportFragmentManager.findFragmentById(NavigationIds.navHost) as NavHostFragment)
            .navController.currentBackStackEntry

    /**
     * On failure both resource names appear, for example "step activationZipcodeFragment, at
     * activationNameFragment".
     */
    private fun Activity.awaitStep(id: Int) = assertTrue("step ${resources.getResourceEntryName(id)}, at ${step()?.let(resources::getResourceEntryName)}", idleUntil { step() == id })

    private fun Activity.type(id: Int, text: String) {
        findViewById<EditText>(id).setText(text)
        // Runs pending main-looper work, so listeners on the field act before the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.tap(id: Int) {
        // Waits for the view to exist and be enabled before clicking it.
        idleUntil { findViewById<View>(id)?.isEnabled == true }
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Looks only one level into child fragment managers and returns the last added bottom sheet,
     * or null if there is none.
     */
    private fun Activity.sheet(): DefaultBottomSheet? =
        (this as DigitalAccountActivationActivity).supportFragmentManager.fragments
            .flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<DefaultBottomSheet>().lastOrNull { it.isAdded }

    // Takes the step's photo with the camera and sends it.
    private fun Activity.photo(takeId: Int, shutterId: Int, sendId: Int, step: Int) {
        // Opens the camera, waits for the shutter view, shoots, waits to be back at the given
        // step, then sends the photo.
        tap(takeId)
        idleUntil { findViewById<View>(shutterId) != null }
        tap(shutterId)
        awaitStep(step)
        tap(sendId)
    }

    @Test
    fun wholeActivationWithPhotosEndsWithTheAccountActivated() {
        val screen = openActivation(signedInHome())

        screen.awaitStep(R.id.activationNameFragment)
        screen.type(NavigationIds.input, "Ana Maria Lima")
        screen.tap(NavigationIds.button)
        screen.awaitStep(R.id.activationMotherNameFragment)
        screen.type(NavigationIds.input, "Maria José Lima")
        screen.tap(NavigationIds.button)

        screen.awaitStep(R.id.activationZipcodeFragment)
        screen.type(NavigationIds.input, "01310100")
        screen.tap(NavigationIds.button)
        // the address the ZIP code names; number typed, federal state picked from the list
        screen.awaitStep(R.id.activationAddressFragment)
        // The street is filled in from the ZIP code's lookup.
        assertTrue(idleUntil { screen.findViewById<EditText>(R.id.nameInput).text.toString() == "Avenida Paulista" })
        screen.type(R.id.cityInput, "1000")
        // Tapping the header opens the federal-state list.
        screen.tap(R.id.headerComponent)
        screen.awaitStep(R.id.activationFederalStatesFragment)
        // "Paulo" leaves São Paulo as the first row, labelled "SP-São Paulo". Picking it returns
        // to the address step.
        screen.type(R.id.searchInput, "Paulo")
        val states = screen.findViewById<RecyclerView>(R.id.searchList)
        assertTrue(idleUntil { states.findViewHolderForAdapterPosition(0) != null })
        assertEquals("SP-São Paulo", (states.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text.toString())
        states.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        screen.awaitStep(R.id.activationAddressFragment)
        screen.tap(NavigationIds.button)

        screen.awaitStep(R.id.activationIncomeFragment)
        screen.type(NavigationIds.input, "350000")
        screen.tap(NavigationIds.button)
        // the data reached the backend; the success sheet's message is coloured
        assertTrue(idleUntil { screen.sheet() != null })
        // The application is looked up by customer and product id, and its data holds the sent
        // values by key.
        val data = synchronized(backend.state) { backend.state.activation.application(Seed.CUSTOMER_ID, digitalAccount().productId)!!.data }
        assertEquals("01310100", data.get("zipcode").asString)
        // The state is sent by name, without the "SP-" prefix shown in the list.
        assertEquals("São Paulo", data.get("federal-state").asString)
        assertEquals(3500, data.get("income").asInt)
        val message = screen.sheet()!!.requireView().findViewById<TextView>(sdk.res.ViewIds.messageTextView).text as Spanned
        assertEquals(2, message.getSpans(0, message.length, ForegroundColorSpan::class.java).size)
        screen.sheet()!!.requireView().findViewById<View>(sdk.res.ViewIds.button).performClick()

        screen.awaitStep(R.id.activationDocumentFragment)
        // The entry from before any photo is kept, to notice below when the back side's step
        // replaces it.
        val front = screen.entry()
        screen.photo(R.id.retryButton, R.id.imageView, R.id.cancelButton, R.id.activationDocumentFragment)
        // One stored image after the front is sent.
        assertTrue(idleUntil { synchronized(backend.state) { backend.state.activation.application(Seed.CUSTOMER_ID, digitalAccount().productId)!!.images.size == 1 } })
        // the back's step takes the front's place
        assertTrue(idleUntil { screen.entry() != front })
        screen.photo(R.id.retryButton, R.id.imageView, R.id.cancelButton, R.id.activationDocumentFragment)

        // a selfie with no face is refused; the next one, with the face, is sent
        screen.awaitStep(R.id.activationSelfieFragment)
        // The first selfie finds no face: a sheet appears and the action button stays disabled.
        // The count is then set to one face before the sheet's button leads to a retake.
        screen.tap(R.id.secondaryButton)
        idleUntil { screen.findViewById<View>(R.id.background) != null }
        screen.tap(R.id.background)
        assertTrue(idleUntil { screen.sheet() != null })
        assertFalse(screen.findViewById<View>(R.id.actionButton).isEnabled)
        FirebaseVisionFaceDetector.facesInPicture = 1
        screen.sheet()!!.requireView().findViewById<View>(sdk.res.ViewIds.button).performClick()
        idleUntil { screen.findViewById<View>(R.id.background) != null }
        screen.tap(R.id.background)
        screen.awaitStep(R.id.activationSelfieFragment)
        screen.tap(R.id.actionButton)

        screen.awaitStep(R.id.activationResultFragment)
        assertTrue(accountActive())
        assertTrue(idleUntil { application.getString(R.string.activation_completed_title) in screen.visibleTexts() })
    }

    @Test
    fun missingDocumentPhotoIsAskedForAndTheReprocessCompletesTheActivation() {
        // the backend holds the data, the document's front and the selfie, not its back
        val jpeg = Fotoapparat.pictureFile!!.readBytes()
        synchronized(backend.state) {
            // The application has empty data and the same JPEG bytes for doc_front and selfie, so
            // only the back image is missing.
            backend.state.activation.applications.add(DigitalAccountApplication(Seed.CUSTOMER_ID, digitalAccount().productId, JsonObject()).apply {
                images["doc_front"] = jpeg
                images["selfie"] = jpeg
            })
        }
        val home = signedInHome()

        val first = openActivation(home)
        first.awaitStep(R.id.activationDocumentFragment)
        // Only the back is asked for, so the document step shows the back message straight away.
        assertTrue(idleUntil { application.getString(R.string.activation_back_message) in first.visibleTexts() })
        first.photo(R.id.retryButton, R.id.imageView, R.id.cancelButton, R.id.activationDocumentFragment)
        first.awaitStep(R.id.activationSelfieFragment)
        // After the back photo the flow moves on to the selfie, yet the account is still inactive.
        // The screen is then finished with every image stored.
        assertFalse(accountActive())
        first.finish()

        // every photo came: opened again, the activation is sent to be reprocessed
        val second = openActivation(home)
        // With every image stored, reopening goes straight to the result step and activates the
        // account.
        second.awaitStep(R.id.activationResultFragment)
        assertTrue(accountActive())
        assertTrue(idleUntil { application.getString(R.string.activation_reprocess_success_title) in second.visibleTexts() })
    }

    @Test
    fun emptyNameAndZipCodeOfTheWrongLengthAreNotSent() {
        val screen = openActivation(signedInHome())

        screen.awaitStep(R.id.activationNameFragment)
        // Clicked directly, skipping tap's wait, so an empty name is submitted. The error appears
        // and the step does not change.
        screen.findViewById<View>(NavigationIds.button).performClick()
        assertEquals(application.getString(R.string.digital_account_activation_invalid_name), screen.findViewById<TextInputLayout>(NavigationIds.inputLayout).error)
        assertEquals(R.id.activationNameFragment, screen.step())
        screen.type(NavigationIds.input, "Ana Maria Lima")
        screen.tap(NavigationIds.button)
        screen.awaitStep(R.id.activationMotherNameFragment)
        screen.type(NavigationIds.input, "Maria José Lima")
        screen.tap(NavigationIds.button)

        screen.awaitStep(R.id.activationZipcodeFragment)
        // Seven digits, one short of a ZIP code: the button stays disabled, and a forced click
        // does not leave the step within the 1_000 limit given to idleUntil.
        screen.type(NavigationIds.input, "0131010")
        assertFalse(screen.findViewById<View>(NavigationIds.button).isEnabled)
        screen.findViewById<View>(NavigationIds.button).performClick()
        assertFalse(idleUntil(1_000) { screen.step() != R.id.activationZipcodeFragment })
        assertEquals(application.getString(R.string.invalid_zipcode), screen.findViewById<TextInputLayout>(NavigationIds.inputLayout).error)
    }
}
