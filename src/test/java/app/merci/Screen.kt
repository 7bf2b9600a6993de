package app.merci

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView

import app.merci.ui.home.MerciHomeActivity

import backend.BackendStandIn
import backend.Seed

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout

import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.session.SessionManager
import foundation.merci.external.sync.FoundationSyncManager

import kit.merci.auth.ui.AuthActivity
import kit.merci.wallet.service.data.sync.WalletSyncManager

import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

import java.time.Duration

/**
 * Runs the main looper until the condition holds: answers from the backend arrive on other threads
 * and are handed to the main thread.
 */
fun idleUntil(timeoutMillis: Long = 20_000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        Thread.sleep(20)
    }
    return false
}

/** The texts a person sees on the activity's screen: shown text views inside the window. */
fun Activity.visibleTexts(): List<String> {
    val texts = ArrayList<String>()
    fun collect(view: View) {
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
    }
    collect(window.decorView)
    return texts
}

/**
 * FileProvider keeps each authority's roots in a static cache, and Robolectric gives every test a
 * new data directory: a test that shares files by content URI starts with the cache empty.
 */
fun forgetFileProviderRoots() {
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

/**
 * WorkManager keeps the instance it made first, bound to the application of the test that made it,
 * and Robolectric gives every test a new application: each test starts with none, so the app makes
 * its own on first use (through its Configuration.Provider).
 */
fun forgetWorkManager() {
    androidx.work.impl.WorkManagerImpl.setDelegate(null)
    androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
}

/**
 * A fresh start with nobody signed in (Robolectric keeps the session, the synced home and wallet and
 * WorkManager from the test before), against the stand-in, started.
 */
fun startFresh(backend: BackendStandIn) {
    val application = RuntimeEnvironment.getApplication()
    FoundationSyncManager.reset()
    SessionManager.clearSession(application)
    WalletSyncManager.clearCache(application)
    // screens of earlier tests hear the log out now, not after this test's first sync
    shadowOf(Looper.getMainLooper()).idle()
    forgetWorkManager()
    backend.start()
}

/**
 * The end of a test: its screens closed (they would hear the next test's bus), nobody signed in,
 * the stand-in stopped.
 */
fun closeDown(backend: BackendStandIn, screens: List<ActivityController<*>>) {
    screens.forEach { runCatching { it.pause().stop().destroy() } }
    SessionManager.clearSession(RuntimeEnvironment.getApplication())
    shadowOf(Looper.getMainLooper()).idle()
    backend.stop()
}

/**
 * The home as the launcher opens it when the app icon is tapped, once the sync it starts has ended:
 * until then the home an earlier test left is what the app holds.
 */
fun launcherHome(screens: MutableList<ActivityController<*>>): MerciHomeActivity {
    val application = RuntimeEnvironment.getApplication()
    val intent = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
    val home = Robolectric.buildActivity(MerciHomeActivity::class.java, intent).setup().also { screens.add(it) }.get()
    assertTrue(idleUntil { FoundationSyncManager.syncState.value?.status.let { it == ViewState.Status.SUCCESS || it == ViewState.Status.ERROR } })
    return home
}

/** Types into the field (or the text input layout's field) once it shows. */
fun Activity.type(id: Int, text: String) {
    assertTrue(idleUntil { findViewById<View>(id)?.isShown == true })
    findViewById<View>(id).let { (it as? TextInputLayout)?.editText ?: it as EditText }.setText(text)
}

/** Taps the view once it shows and is enabled. */
fun Activity.tap(id: Int) {
    assertTrue(idleUntil { findViewById<View>(id)?.let { it.isShown && it.isEnabled } == true })
    findViewById<View>(id).performClick()
}

/** From the drawer's "Log in": CPF and phone, the code the stand-in sent to the phone, password. */
fun signIn(home: Activity, backend: BackendStandIn, screens: MutableList<ActivityController<*>>) {
    home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.optionAuth, 0)
    val auth = startedScreen(AuthActivity::class.java.name, screens)
    auth.type(R.id.firstInputLayout, Seed.CUSTOMER_CPF)
    auth.type(R.id.bottomInputLayout, Seed.CUSTOMER_PHONE)
    auth.tap(R.id.actionButton)
    assertTrue(idleUntil { backend.authRoutes.lastSmsCode(Seed.CUSTOMER_PHONE) != null })
    auth.type(R.id.smsCodeEditText, backend.authRoutes.lastSmsCode(Seed.CUSTOMER_PHONE)!!)
    auth.tap(R.id.smsValidateButton)
    auth.type(R.id.inputLayout, Seed.CUSTOMER_PASSWORD)
    assertTrue(idleUntil { auth.isFinishing })
}

/**
 * The launcher's home, where the seeded customer has signed in from the drawer, once the app has
 * synced her home and her wallet for the new session.
 */
fun signedInHome(backend: BackendStandIn, screens: MutableList<ActivityController<*>>): MerciHomeActivity {
    val home = launcherHome(screens)
    val signedOut = FoundationSyncManager.cacheData.value
    signIn(home, backend, screens)
    assertTrue(idleUntil { FoundationSyncManager.syncState.value?.status == ViewState.Status.SUCCESS && FoundationSyncManager.cacheData.value !== signedOut })
    assertTrue(idleUntil { !WalletSyncManager.accounts.value.isNullOrEmpty() })
    return home
}

/** The screen of that class the app started last, created as the system would and kept in screens. */
fun startedScreen(className: String, screens: MutableList<ActivityController<*>>): AppCompatActivity {
    val application = RuntimeEnvironment.getApplication()
    var intent: Intent? = null
    assertTrue(className, idleUntil {
        intent = generateSequence { shadowOf(application).nextStartedActivity }.lastOrNull { it.component?.className == className }
        intent != null
    })
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(className) as Class<AppCompatActivity>, intent).setup().also { screens.add(it) }.get()
}

/** The holder at that position, once the list has laid it out: frames come as the clock moves. */
fun RecyclerView.holderAt(position: Int): RecyclerView.ViewHolder {
    assertTrue(idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); findViewHolderForAdapterPosition(position) != null })
    return findViewHolderForAdapterPosition(position)!!
}

/**
 * On the home's marketplace tab, taps the popular merchant at that position; on the voucher screen
 * the app opens, picks the value at that row and taps buy.
 */
fun buyVoucher(home: Activity, merchant: Int, value: Int, screens: MutableList<ActivityController<*>>): AppCompatActivity {
    assertTrue(idleUntil { home.findViewById<View>(R.id.popularRecyclerView) != null })
    home.findViewById<RecyclerView>(R.id.popularRecyclerView).holderAt(merchant).itemView.performClick()
    val voucher = startedScreen("kit.merci.marketplace.screens.vouchers.VoucherActivity", screens)
    voucher.findViewById<RecyclerView>(R.id.recyclerView).holderAt(value).itemView.findViewById<View>(R.id.mainButton).performClick()
    assertTrue(idleUntil { voucher.findViewById<View>(R.id.voucherPurchaseBtn).let { it.isShown && it.isEnabled } })
    voucher.findViewById<View>(R.id.voucherPurchaseBtn).performClick()
    return voucher
}

/**
 * On the home's wallet tab, the toolbar item "Adicionar conta" brings the add-account card; taps the
 * card's button.
 */
fun addAccount(home: Activity) {
    home.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.walletItem
    assertTrue(idleUntil { home.findViewById<View>(R.id.optionAdd) != null })
    home.findViewById<View>(R.id.optionAdd).performClick()
    assertTrue(idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); home.findViewById<View>(R.id.addButton)?.isShown == true })
    home.findViewById<View>(R.id.addButton).performClick()
}

/** Account creation, opened from the wallet's add-account card; there the issuer is picked. */
fun createAccount(home: Activity, backend: BackendStandIn, issuerId: String, screens: MutableList<ActivityController<*>>): AppCompatActivity {
    addAccount(home)
    val screen = startedScreen("kit.merci.account.ui.CreateAccountActivity", screens)
    val issuers = screen.findViewById<RecyclerView>(R.id.recyclerView)
    val position = synchronized(backend.state) { backend.state.accountCreation.issuers.indexOfFirst { it.id == issuerId } }
    issuers.scrollToPosition(position)
    issuers.holderAt(position).itemView.performClick()
    return screen
}

/** On the issuer's products screen, picks the product and goes on ("Continuar"). */
fun pickProduct(screen: Activity, backend: BackendStandIn, issuerId: String, productId: String) {
    assertTrue(idleUntil { screen.findViewById<RecyclerView>(R.id.rv_products) != null })
    val products = synchronized(backend.state) { backend.state.accountCreation.issuer(issuerId)!!.products }
    val list = screen.findViewById<RecyclerView>(R.id.rv_products)
    val position = products.indexOfFirst { it.id == productId }
    list.scrollToPosition(position)
    list.holderAt(position).itemView.performClick()
    screen.findViewById<View>(R.id.btn_submit).performClick()
}

/**
 * On the terms screen that the products screen opened, agrees to each register document's sheet;
 * the products screen gets the terms' answer. Gives the sheets' titles.
 */
fun agreeToTerms(products: Activity, backend: BackendStandIn, screens: MutableList<ActivityController<*>>): List<String> {
    val terms = startedScreen("kit.merci.digital.account.activationV2.ui.terms.DigitalAccountActivationTermsActivity", screens)
    val sheets = (terms.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager
    var shown: DialogFragment? = null
    val titles = List(synchronized(backend.state) { backend.state.activationV2.registerDocs.size }) {
        val before = shown
        assertTrue(idleUntil {
            shown = sheets.fragments.filterIsInstance<DialogFragment>().lastOrNull { it !== before && it.view != null }
            shown != null
        })
        val sheet = shown!!.requireView()
        sheet.findViewById<TextView>(sdk.res.ViewIds.titleTextView).text.toString().also { sheet.findViewById<View>(sdk.res.ViewIds.button).performClick() }
    }
    assertTrue(idleUntil { terms.isFinishing })
    shadowOf(products).receiveResult(terms.intent, shadowOf(terms).resultCode, shadowOf(terms).resultIntent)
    return titles
}
