/*
 * Drives DigitalAccountMigrationActivity under Robolectric against an in-process BackendStandIn,
 * and builds the activity straight from intent() because no screen of the app starts it. Tests
 * move through its navigation graph with three helpers. awaitStep polls the NavHostFragment's
 * current destination. tap waits for a view to be enabled, clicks it and idles the main looper.
 * photo goes to a camera step and back, then sends the picture. Setup must run before any activity
 * is built, and teardown destroys that activity before closeDown.
 */
package kit.merci.digital.account.activationV2.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView

import app.merci.R
import app.merci.closeDown
import app.merci.forgetFileProviderRoots
import app.merci.idleUntil
import app.merci.signedInHome
import app.merci.startFresh
import app.merci.visibleTexts

import backend.BackendStandIn
import backend.Seed

import foundation.merci.external.data.model.MCIAccountType
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.ui.DefaultBottomSheet

import io.fotoapparat.Fotoapparat

import org.junit.After
import org.junit.Assert.assertEquals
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
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class DigitalAccountMigrationTest {

    private val backend = BackendStandIn()
    private val application = RuntimeEnvironment.getApplication()
    /**
     * Built by Robolectric directly rather than collected in screens, so stopBackend tears it down
     * itself; it stays null when a test fails before building it.
     */
    private var screen: ActivityController<DigitalAccountMigrationActivity>? = null
    private val screens = ArrayList<ActivityController<*>>()

    // A customer signed in from the launcher's home, on a phone with a camera whose picture is a
    // JPEG photo. Nothing in the app starts the migration: each test starts it by its intent.
    @Before
    fun freshStart() {
        startFresh(backend)
        signedInHome(backend, screens)
        shadowOf(application.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        forgetFileProviderRoots()
        // The camera's picture is a 1024 by 768 RGB image, all black as a new BufferedImage is,
        // written as a JPEG temp file that an image decoder can read.
        Fotoapparat.pictureFile = File.createTempFile("photo", ".jpg").also { photo ->
            ImageIO.write(BufferedImage(1024, 768, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        }
    }

    @After
    fun stopBackend() {
        // The migration activity goes through pause, stop and destroy before closeDown; the ?.
        // chain does nothing when screen was never set.
        screen?.pause()?.stop()?.destroy()
        closeDown(backend, screens)
        // pictureFile is set on Fotoapparat itself, not on an instance, so it is cleared for later
        // tests.
        Fotoapparat.pictureFile = null
    }

    // The migration of the customer's digital account, with the register documents' token agreed to.
    private fun intent() = Intent(application, DigitalAccountMigrationActivity::class.java)
        .putExtra("account", MCICustomerAccount(id = Seed.DIGITAL_ACCOUNT_ID, type = MCIAccountType.DIGITAL))
        .putStringArrayListExtra("tokens", arrayListOf("doc-terms-0001"))

    /**
     * Id of the NavHostFragment's current destination in migration_container, or null while the
     * graph has none; the cast throws if another fragment holds that container.
     */
    private fun DigitalAccountMigrationActivity.step(): Int? =
        (supportFragmentManager.findFragmentById(R.id.migration_container) as NavHostFragment)
            .navController.currentDestination?.id

    /**
     * Unlike step, this tells two visits to the same destination apart, as photo needs when the
     * document's back follows its front on the same step.
     */
    private fun DigitalAccountMigrationActivity.entry() =
        (supportFragmentManager.findFragmentById(R.id.migration_container) as NavHostFragment)
            .navController.currentBackStackEntry

    private fun DigitalAccountMigrationActivity.awaitStep(id: Int) =
        assertTrue("at ${step()?.let(resources::getResourceEntryName)}", idleUntil { step() == id })

    private fun DigitalAccountMigrationActivity.tap(id: Int) {
        // Buttons stay disabled until their step's input is valid, so the click waits for
        // isEnabled rather than being dropped by a disabled view.
        assertTrue(idleUntil { findViewById<View>(id)?.isEnabled == true })
        findViewById<View>(id).performClick()
        // Runs what the click posted to the main looper, such as a navigation, before the caller
        // checks the step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    // Opens the step's camera, takes the picture and, back at the step, sends it.
    private fun DigitalAccountMigrationActivity.photo(step: Int, take: Int, camera: Int, shutter: Int) {
        awaitStep(step)
        tap(take)
        awaitStep(camera)
        tap(shutter)
        awaitStep(step)
        // The entry before sending; the check below needs a different entry, since the destination
        // id stays the same when two photos share a step.
        val sent = entry()
        tap(R.id.continueButton)
        // the photo went: the next step takes this one's place
        assertTrue(idleUntil { entry() != sent })
    }

    // The customer's data steps (mother's name, profession: the data goes), the document's two
    // sides, politically exposed, the selfie: the stand-in's migration is done.
    @Test
    fun migrationGoesFromTheDataThroughThePhotosToTheResult() {
        // the register document was agreed to before, on the products screen
        synchronized(backend.state) { backend.state.activationV2.agreements[Seed.CUSTOMER_ID] = mutableSetOf("doc-terms-0001") }
        // setup() takes the activity through create, start and resume; keeping the controller in
        // screen lets stopBackend destroy it.
        val activity = Robolectric.buildActivity(DigitalAccountMigrationActivity::class.java, intent()).setup()
            .also { screen = it }.get()

        activity.awaitStep(R.id.mother_name_fragment)
        activity.findViewById<EditText>(R.id.editText).setText("Maria José Lima")
        activity.tap(R.id.button)
        activity.awaitStep(R.id.profession_fragment)
        activity.tap(R.id.professionHeader)
        activity.awaitStep(R.id.professions_fragment)
        val professions = activity.findViewById<RecyclerView>(R.id.searchList)
        // Each poll also moves the main looper's clock by 20 ms, so delayed work that fills the
        // profession list runs until row 0 has a view holder.
        assertTrue(idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); professions.findViewHolderForAdapterPosition(0) != null })
        professions.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        activity.awaitStep(R.id.profession_fragment)
        activity.tap(R.id.button)

        // Two calls on the same steps: the document's front, then its back, told apart by entry()
        // inside photo.
        activity.photo(R.id.document_capture_fragment, R.id.captureButton, R.id.document_camera_fragment, R.id.captureButton)
        activity.photo(R.id.document_capture_fragment, R.id.captureButton, R.id.document_camera_fragment, R.id.captureButton)
        activity.awaitStep(R.id.politically_exposed_fragment)
        activity.tap(R.id.button)
        activity.photo(R.id.selfie_capture_fragment, R.id.takeSelfieButton, R.id.selfie_camera_fragment, R.id.takePicture)

        activity.awaitStep(R.id.successDialogFragment)
        assertTrue(idleUntil { application.getString(R.string.activation_v2_migration_success) in activity.visibleTexts() })
        // Read under the same lock as the agreement written above; getValue throws when no
        // migration was stored for the account.
        val migration = synchronized(backend.state) { backend.state.activationV2.migrations.getValue(Seed.DIGITAL_ACCOUNT_ID) }
        assertEquals("Maria José Lima", migration.data?.get("mother-name")?.asString)
        // One key per photo call: the two document sides and the selfie.
        assertEquals(setOf("doc_front", "doc_back", "selfie"), migration.images.keys)
        assertTrue(migration.migrated)
    }

    @Test
    fun withoutACameraTheMigrationShowsItsSheetAndCloses() {
        shadowOf(application.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, false)
        val activity = Robolectric.buildActivity(DigitalAccountMigrationActivity::class.java, intent()).setup()
            .also { screen = it }.get()

        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("DEFAULT_BOTTOM_SHEET")?.view != null })
        val sheet = activity.supportFragmentManager.findFragmentByTag("DEFAULT_BOTTOM_SHEET") as DefaultBottomSheet
        assertEquals(application.getString(R.string.string_components_sheet_default_message),
            sheet.requireView().findViewById<TextView>(sdk.res.ViewIds.messageTextView).text.toString())
        sheet.requireView().findViewById<View>(sdk.res.ViewIds.button).performClick()
        assertTrue(idleUntil { activity.isFinishing })
    }
}
