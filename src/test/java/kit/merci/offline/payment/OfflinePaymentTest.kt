/*
 * Robolectric tests for the Pay tab's offline payments against an in-process backend: the
 * customer's own QR code, paying a scanned merchant code through checkout, refusing an unknown
 * code, and listing establishments by distance. Before each test, location permissions are granted
 * and a position is simulated on the network provider, and media playback is given fake info. The
 * camera is replaced by encoding the contents to a QR image with zxing, decoding it, and handing
 * the result to the scanner's own barcode callback. The scanner's result is then delivered back to
 * the home. Screens the app starts are built from their captured intents and added to screens,
 * which closeDown stops after each test.
 */
package kit.merci.offline.payment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import app.merci.idleUntil
import app.merci.closeDown
import app.merci.signedInHome
import app.merci.startFresh
import app.merci.ui.home.MerciHomeActivity
import app.merci.visibleTexts

import backend.BackendStandIn
import backend.Seed

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import foundation.merci.external.arch.viewmodel.ViewState


import kit.merci.components.barcode.scanner.QRCodeScanActivity
import kit.merci.marketplace.MarketplaceViewIds
import kit.merci.offline.payment.ui.qrcode.OfflinePaymentQRCodeFragment
import kit.merci.offline.payment.viewmodel.OfflinePaymentViewModel
import kit.merci.offline.payment.viewmodel.OfflineViewModelFactory

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer

import java.util.Date

@RunWith(RobolectricTestRunner::class)
class OfflinePaymentTest {

    private val backend = BackendStandIn()
    private val application = RuntimeEnvironment.getApplication()
    private val screens = ArrayList<ActivityController<*>>()

    /** Where the phone is: Avenida Paulista, 1578. */
    private val here = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = -23.5614; longitude = -46.6559 }

    // A fresh start; the phone knows where it is. The customer signs in from the home (payTab).
    @Before
    fun freshStart() {
        startFresh(backend)
        // the phone's speaker plays the scanner's beep
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // The permissions, the enabled provider and the simulated location give the app a current
        // position, which the distance ordering of establishments depends on.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(here)
    }

    @After
    fun stopBackend() {
        closeDown(backend, screens)
    }

    /**
     * The home from the launcher, where the customer signed in (the app keeps her password), once
     * the settings and the accounts have synced, on the Pay tab.
     */
    private fun payTab(): MerciHomeActivity {
        val home = signedInHome(backend, screens)
        home.findViewById<BottomNavigationView>(MarketplaceViewIds.bottomNavigationView).selectedItemId = MarketplaceViewIds.payItem
        // The pay button appearing shows that the tab's content has been laid out.
        assertTrue(idleUntil { home.findViewById<View>(R.id.qrCodeBtnPay)?.isShown == true })
        return home
    }

    private fun startedIntent(className: String): Intent {
        var intent: Intent? = null
        assertTrue(idleUntil {
            // Drains started intents until one has the wanted class name. Any intents pulled out
            // before it are dropped, and the wait goes on while none matches.
            intent = generateSequence { shadowOf(application).nextStartedActivity }.firstOrNull { it.component?.className == className }
            intent != null
        })
        return intent!!
    }

    /** The next screen of that class the app started, created as the system would. */
    private fun started(className: String): AppCompatActivity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(className) as Class<AppCompatActivity>
        return Robolectric.buildActivity(type, startedIntent(className)).setup().also { screens.add(it) }.get()
    }

    /**
     * Depth-first list of every fragment: each fragment is followed by its child fragments, found
     * recursively.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /**
     * The most recently added dialog fragment whose dialog is currently showing, at any depth;
     * null when none is.
     */
    private fun FragmentActivity.sheet(): DialogFragment? =
        supportFragmentManager.all().filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }

    private fun FragmentActivity.typePassword() {
        assertTrue(idleUntil { sheet()?.view?.findViewById<View>(R.id.inputField) != null })
        Thread.sleep(150) // the sheet reads typing at most once per 100 ms
        sheet()!!.requireView().findViewById<EditText>(R.id.inputField).setText(Seed.CUSTOMER_PASSWORD)
    }

    /** The checkout: the first account, pay, then the customer's password. */
    private fun checkoutWithTheFirstAccount() {
        val checkout = started("kit.merci.checkout.ui.CheckoutActivity")
        var accounts: DialogFragment? = null
        // The accounts sheet is found by its tag; the wait lasts until its view exists, so
        // requireView cannot throw.
        assertTrue(idleUntil { accounts = checkout.supportFragmentManager.findFragmentByTag("CHECKOUT_ACCOUNTS_FRAGMENT") as DialogFragment?; accounts?.view != null })
        val list = accounts!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { list.findViewHolderForAdapterPosition(0) != null })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        accounts!!.requireView().findViewById<View>(R.id.payButton).performClick()
        checkout.typePassword()
    }

    /**
     * Builds luminance from ARGB pixels and binarizes it before QR decoding. zxing's reader throws
     * if it finds no code, so a missing or unreadable code fails the test.
     */
    private fun decode(pixels: IntArray, width: Int, height: Int): String =
        QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))).text

    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        // The stride equals the bitmap's width, so the pixels are copied row by row with no gaps.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return decode(pixels, bitmap.width, bitmap.height)
    }

    /**
     * Reads the QR code with the scanner the Pay tab opens: the camera (a device) sees a QR image
     * of the contents, which zxing decodes and the scanner hands back to the tab.
     */
    private fun scan(home: MerciHomeActivity, contents: String) {
        home.findViewById<View>(R.id.qrCodeBtnRead).performClick()
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(QRCodeScanActivity::class.java.name, request.intent.component?.className)
        val scanner = Robolectric.buildActivity(QRCodeScanActivity::class.java, request.intent).setup().also { screens.add(it) }.get()

        // Encodes the contents as a 200 by 200 module matrix. Each pixel index maps to column it %
        // 200 and row it / 200; for example, index 201 is (1, 1). Set modules become opaque black
        // and the rest become -1, which is opaque white.
        val matrix = QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, 200, 200)
        val image = IntArray(200 * 200) { if (matrix[it % 200, it / 200]) 0xFF000000.toInt() else -1 }
        val decoded = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(200, 200, image))))
        val view = scanner.findViewById<DecoratedBarcodeView>(kit.merci.components.barcode.scanner.BarcodeScannerIds.barcodeView).barcodeView
        // Reads the private callback the scanner registered on its barcode view and passes it the
        // decoded result, as if a camera frame had been read.
        val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(view) as BarcodeCallback
        callback.barcodeResult(BarcodeResult(decoded, null))

        assertTrue(idleUntil { scanner.isFinishing })
        // Delivers the scanner's result code and intent to the home's result handler, which is the
        // step that starts the payment flow.
        shadowOf(home).receiveResult(request.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
    }

    @Test
    fun myCodeShowsAQrThatZxingDecodesToTheBackendsToken() {
        val home = payTab()
        home.findViewById<View>(R.id.qrCodeBtnPay).performClick()
        checkoutWithTheFirstAccount()
        home.typePassword()

        var screen: OfflinePaymentQRCodeFragment? = null
        // The fragment can be nested, so the whole fragment tree is searched until the QR fragment
        // has produced its bitmap.
        assertTrue(idleUntil { screen = home.supportFragmentManager.all().filterIsInstance<OfflinePaymentQRCodeFragment>().firstOrNull(); screen?.qrCodeBitmap != null })
        val account = screen!!.viewModel.getSelectedAccount()!!.id!!
        val contents = decode(screen!!.qrCodeBitmap!!)
        val now = Date()
        // The token depends on time, and the bitmap may have been drawn in an earlier window, so
        // both the current token and the one from 30 seconds earlier are accepted.
        val tokens = synchronized(backend.state) {
            listOf(now, Date(now.time - 30_000)).map { backend.state.payment.password(account, it) }
        }
        // The code has to be the customer's CPF directly followed by one of those tokens; the
        // decoded contents become the failure message.
        assertTrue(contents, tokens.any { contents == Seed.CUSTOMER_CPF + it })
        // The countdown shows minutes and seconds, for example "00:27".
        assertTrue(idleUntil { screen!!.requireView().findViewById<TextView>(R.id.timerTxtView).text.matches(Regex("00:\\d\\d")) })
    }

    @Test
    fun scanningAMerchantCodeAndConfirmingEndsOnTheSummaryWithTheAccountDebited() {
        // Issues a code for 42.5 at establishment "est-2". The balances are recorded before paying
        // so the debit can be checked.
        val code = synchronized(backend.state) { backend.state.payment.issueCode("est-2", 42.5) }
        val balances = synchronized(backend.state) { backend.state.wallet.accountsOf(Seed.CUSTOMER_ID).associate { it.id to it.balance } }
        val home = payTab()
        scan(home, code)
        val payment = ViewModelProvider(home, OfflineViewModelFactory(home.application)).get(OfflinePaymentViewModel::class.java)
        // Right after the scan, the payment data request is still pending, so the state is
        // LOADING.
        assertEquals(ViewState.Status.LOADING, payment.getPaymentDataState().value?.status)

        val purchase = started("kit.merci.offline.payment.ui.purchase.OfflinePaymentPurchaseActivity")
        assertTrue(purchase.visibleTexts().contains("Farmácia Vida"))
        // Comparing only the digits makes the check independent of currency formatting; for
        // example, "R$ 42,50" gives "4250".
        assertTrue(purchase.visibleTexts().any { it.filter(Char::isDigit) == "4250" })
        purchase.findViewById<View>(R.id.payButton).performClick()
        checkoutWithTheFirstAccount()

        val summary = started("kit.merci.offline.payment.ui.summary.PaySummaryActivity")
        assertTrue(summary.visibleTexts().contains("Farmácia Vida"))
        synchronized(backend.state) {
            val paid = backend.state.payment.payments.values.single()
            val account = backend.state.wallet.accountsOf(Seed.CUSTOMER_ID).single { it.id == paid.accountId }
            // The account that paid must fall by exactly the code's value, within 0.001. Its
            // newest transaction is a debit stored as a negative amount.
            assertEquals(balances.getValue(account.id) - 42.5, account.balance, 0.001)
            assertEquals(-42.5, backend.state.wallet.transactionsOf(account.id).first().amount, 0.001)
        }
    }

    @Test
    fun aCodeTheBackendDoesNotKnowIsRefused() {
        val home = payTab()
        scan(home, "merci-pay:not-a-code")

        var sheet: DialogFragment? = null
        assertTrue(idleUntil { sheet = home.supportFragmentManager.findFragmentByTag("DEFAULT_BOTTOM_SHEET") as DialogFragment?; sheet?.view != null })
        // The sheet's text lives in the dialog's own window, so the search runs over that window's
        // decor view rather than the activity's views.
        assertTrue(idleUntil { sheet!!.dialog!!.window!!.decorView.let { texts(it) }.contains("QR Code inválido") })
        assertTrue(backend.state.payment.payments.isEmpty())
    }

    @Test
    fun establishmentsAreListedByDistanceAndTheTutorialOpensOnFirstAccess() {
        val home = payTab()
        startedIntent("kit.merci.offline.payment.ui.tutorial.OfflinePaymentTutorialActivity")
        // Switching to the second page of the pager brings up the establishments list.
        home.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).currentItem = 1

        val list = home.findViewById<RecyclerView>(R.id.establishmentsList)
        assertTrue(idleUntil { (list.adapter?.itemCount ?: 0) == 3 })
        val names = (0 until 3).map { position ->
            list.scrollToPosition(position)
            // Each poll advances the main looper by 20 ms so that scrolling and binding can run
            // before the check.
            assertTrue(idleUntil { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); list.findViewHolderForAdapterPosition(position) != null })
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.nameTextView).text.toString()
        }
        // Nearest first from the simulated position.
        assertEquals(listOf("Farmácia Vida", "Padaria Pão Dourado", "Mercado Central"), names)
    }

    /**
     * Collects the text of every TextView under the view, depth-first in child order; any other
     * leaf adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
