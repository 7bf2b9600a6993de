package kit.merci.marketplace.screens.wallet

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.WorkInfo
import androidx.work.WorkManager

import app.merci.idleUntil
import app.merci.ui.home.MerciHomeActivity
import app.merci.visibleTexts

import backend.BackendStandIn
import backend.Seed

import com.google.android.material.bottomnavigation.BottomNavigationView

import foundation.merci.external.bus.BusMessageType
import foundation.merci.external.bus.MerciRxBus
import foundation.merci.external.data.model.Customer
import foundation.merci.external.data.model.MCIVoucherTransaction
import foundation.merci.external.data.model.Session
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.event.ReloadWalletEvent
import foundation.merci.external.session.SessionManager
import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.util.CommonUtils

import kit.merci.auth.ui.AuthActivity
import kit.merci.marketplace.MarketplaceViewIds
import kit.merci.marketplace.R
import kit.merci.marketplace.screens.vouchers.ReceiptActivity
import kit.merci.marketplace.state.WebExtra
import kit.merci.marketplace.ui.items.HeaderItem
import kit.merci.marketplace.ui.items.TransactionItem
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

import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class WalletTest {

    private val backend = BackendStandIn()
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun freshStart() {
        FoundationSyncManager.reset()
        SessionManager.clearSession(application)
        WalletSyncManager.clearCache(application)
        // screens of earlier tests hear the log out now, not after this test's first sync
        shadowOf(Looper.getMainLooper()).idle()
        TestWorkManager.install(application)
        backend.start()
    }

    private val screens = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    // Screens of one test do not hear the bus of the next
    @After
    fun stopBackend() {
        screens.forEach { it.pause().stop().destroy() }
        SessionManager.clearSession(application)
        shadowOf(Looper.getMainLooper()).idle()
        TestWorkManager.uninstall()
        backend.stop()
    }

    /**
     * The home of a customer whose session the app restored at start, when the wallet sync starts
     * (the sync manager starts once a process, so the test asks for that first sync itself).
     */
    private fun signedInHome(): MerciHomeActivity {
        SessionManager.registerSession(
            application,
            Session(backend.openSession(), Customer(id = Seed.CUSTOMER_ID, cpf = Seed.CUSTOMER_CPF, name = Seed.CUSTOMER_NAME)),
            true
        )
        WalletSyncManager.enqueueSync(application)
        return launchHome()
    }

    private fun launchHome(): MerciHomeActivity {
        val intent = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        return Robolectric.buildActivity(MerciHomeActivity::class.java, intent).setup().also { screens.add(it) }.get()
    }

    private fun openWalletTab(home: MerciHomeActivity) {
        home.findViewById<BottomNavigationView>(MarketplaceViewIds.bottomNavigationView).selectedItemId = MarketplaceViewIds.walletItem
        idleUntil { home.findViewById<View>(R.id.accountsRecyclerView) != null }
    }

    private fun startedActivities(): List<Intent> = generateSequence { shadowOf(application).nextStartedActivity }.toList()

    private val accounts get() = synchronized(backend.state) { backend.state.wallet.accountsOf(Seed.CUSTOMER_ID) }

    @Test
    fun walletTabShowsEachAccountWithItsBalanceAndItsLimits() {
        val home = signedInHome()
        openWalletTab(home)

        val carousel = home.findViewById<RecyclerView>(R.id.accountsRecyclerView)
        accounts.forEachIndexed { page, account ->
            carousel.scrollToPosition(page)
            assertTrue(idleUntil { CommonUtils.formatCurrencyValue(account.balance) in home.visibleTexts() })
        }

        // the card's limits button opens the account's balance screen
        carousel.scrollToPosition(0)
        idleUntil { carousel.findViewHolderForAdapterPosition(0) != null }
        startedActivities()
        carousel.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.graphsView).performClick()
        val intent = startedActivities().single { it.component?.className == MarketPlaceWalletBalanceActivity::class.java.name }
        @Suppress("UNCHECKED_CAST")
        val balance = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().also { screens.add(it) }.get()
        assertEquals(CommonUtils.formatCurrencyValue(accounts[0].balance), balance.findViewById<TextView>(R.id.available_balance_value).text.toString())
    }

    @Test
    fun accountShowsItsTransactionsByMonthAndATransactionOpensItsDetails() {
        val home = signedInHome()
        openWalletTab(home)

        val transactions = synchronized(backend.state) { backend.state.wallet.transactionsOf(Seed.WALLET_ACCOUNT_ID) }
        val extract = home.findViewById<RecyclerView>(R.id.extractRecyclerView)
        // each transaction under its month, newest first (the seed's fall in two months)
        val types = listOf(HeaderItem().viewType, TransactionItem().viewType)
        assertTrue(idleUntil { extract.adapter?.itemCount == transactions.size * 2 })
        assertEquals(List(transactions.size) { types }.flatten(), List(transactions.size * 2) { extract.adapter!!.getItemViewType(it) })
        // the newest month, then its transaction
        val month = SimpleDateFormat("MMMM", Locale.getDefault()).format(transactions[0].date).replaceFirstChar { it.uppercase() }
        fun row(position: Int): View {
            extract.scrollToPosition(position)
            idleUntil { extract.findViewHolderForAdapterPosition(position) != null }
            return extract.findViewHolderForAdapterPosition(position)!!.itemView
        }
        assertEquals(month, row(0).findViewById<TextView>(R.id.monthView).text.toString())
        assertEquals(transactions[0].description, row(1).findViewById<TextView>(R.id.productNameView).text.toString())

        startedActivities()
        row(1).performClick()
        var receipt: Intent? = null
        assertTrue(idleUntil {
            receipt = startedActivities().firstOrNull { it.component?.className == ReceiptActivity::class.java.name }
            receipt != null
        })
        val details = receipt!!.getParcelableExtra<MCIVoucherTransaction>(WebExtra.TRANSACTION.name)!!
        assertEquals(transactions[0].id, details.id)
        assertEquals(transactions[0].pin, details.pin)
    }

    @Test
    fun aTransactionsDetailsShowItsPurchaseAndItsReceipt() {
        val home = signedInHome()
        openWalletTab(home)
        val transactions = synchronized(backend.state) { backend.state.wallet.transactionsOf(Seed.WALLET_ACCOUNT_ID) }
        val ifood = transactions.first { it.merchantId == Seed.VOUCHER_MERCHANT_ID }
        val extract = home.findViewById<RecyclerView>(R.id.extractRecyclerView)
        assertTrue(idleUntil { extract.adapter?.itemCount == transactions.size * 2 })
        // each transaction's row follows its month's header
        val position = transactions.indexOf(ifood) * 2 + 1
        extract.scrollToPosition(position)
        assertTrue(idleUntil { extract.findViewHolderForAdapterPosition(position) != null })
        startedActivities()
        extract.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        var intent: Intent? = null
        assertTrue(idleUntil {
            intent = startedActivities().firstOrNull { it.component?.className == ReceiptActivity::class.java.name }
            intent != null
        })
        val details = Robolectric.buildActivity(ReceiptActivity::class.java, intent).setup().also { screens.add(it) }.get()

        // the purchase finished: its value and code
        assertTrue(idleUntil { details.findViewById<TextView>(R.id.codeTextView)?.text?.toString() == ifood.pin })
        assertTrue(CommonUtils.formatCurrencyValue(-ifood.amount) in details.findViewById<TextView>(R.id.descTextView).text.toString())
        details.findViewById<View>(R.id.receiptButton).performClick()
        assertTrue(idleUntil { details.findViewById<TextView>(R.id.textView)?.text?.contains(ifood.id) == true })

        details.onBackPressed()
        assertTrue(idleUntil { details.findViewById<View>(R.id.receiptButton)?.isShown == true })
        details.onBackPressed()
        assertTrue(details.isFinishing)
    }

    @Test
    fun aSessionTheBackendDroppedAsksToSignInAgain() {
        val home = signedInHome()
        openWalletTab(home)
        assertTrue(idleUntil { CommonUtils.formatCurrencyValue(accounts[0].balance) in home.visibleTexts() })

        // the session expires on the backend; the customer pulls the wallet
        synchronized(backend.state) { backend.state.sessions.clear() }
        startedActivities()
        val pull = home.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

        val started = ArrayList<Intent>()
        assertTrue(idleUntil { started.addAll(startedActivities()); started.any { it.component?.className == AuthActivity::class.java.name } })
        idleUntil(1_000) { started.addAll(startedActivities()); false }
        assertEquals(1, started.count { it.component?.className == AuthActivity::class.java.name })
        assertFalse(SessionManager.isLoggedCustomer())
    }

    @Test
    fun syncWorkerBringsTheBalanceThatChangedOnTheBackend() {
        val home = signedInHome()
        openWalletTab(home)
        val account = accounts.first { it.id == Seed.WALLET_ACCOUNT_ID }
        assertTrue(idleUntil { CommonUtils.formatCurrencyValue(account.balance) in home.visibleTexts() })

        // a purchase paid elsewhere, then the app asks the wallet to reload
        val newBalance = synchronized(backend.state) {
            backend.state.wallet.debit(Seed.WALLET_ACCOUNT_ID, 25.0, "Cinemais", "cinemais")
            account.balance
        }
        EventDispatcher.dispatchEvent(ReloadWalletEvent(home))

        assertTrue(idleUntil { CommonUtils.formatCurrencyValue(newBalance) in home.visibleTexts() })
        val runs = WorkManager.getInstance(application).getWorkInfosByTag("WalletSyncManager").get()
        assertTrue(runs.isNotEmpty() && runs.all { it.state == WorkInfo.State.SUCCEEDED })
    }

    @Test
    fun walletTabWithoutASessionAsksToSignIn() {
        SessionManager.clearSession(application)
        val home = launchHome()
        // the home listens to the bus once the main thread has run its subscription
        shadowOf(Looper.getMainLooper()).idle()
        startedActivities()
        MerciRxBus.publish(BusMessageType.SELECT_WALLET_TAB)

        assertTrue(idleUntil { shadowOf(application).peekNextStartedActivity()?.component?.className == AuthActivity::class.java.name })
        assertEquals(MarketplaceViewIds.marketplaceItem, home.findViewById<BottomNavigationView>(MarketplaceViewIds.bottomNavigationView).selectedItemId)
    }
}
