/*
 * Robolectric tests that drive the home screen's wallet tab against an in-process backend and
 * check what the customer sees against that backend's state: account balances, the monthly
 * statement, a transaction's receipt, an expired session, the reload after a paid voucher, and
 * adding an account. Each test starts from startFresh, and every activity it builds is added to
 * screens so that closeDown can stop them all after the test. Expected values are read from
 * backend.state inside a lock on that object. The usual sequence is to drain the queue of started
 * intents, click, poll with idleUntil until an intent for the wanted class appears, then build
 * that activity from the intent.
 */
package kit.merci.marketplace.screens.wallet

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.merci.addAccount
import app.merci.closeDown
import app.merci.buyVoucher
import app.merci.holderAt
import app.merci.idleUntil
import app.merci.launcherHome
import app.merci.startedScreen
import app.merci.startFresh
import app.merci.ui.home.MerciHomeActivity
import app.merci.visibleTexts

import backend.BackendStandIn
import backend.Seed

import com.google.android.material.bottomnavigation.BottomNavigationView

import foundation.merci.external.data.model.MCIVoucherTransaction
import foundation.merci.external.session.SessionManager
import foundation.merci.external.util.CommonUtils

import kit.merci.auth.ui.AuthActivity
import kit.merci.marketplace.MarketplaceViewIds
import kit.merci.marketplace.R
import kit.merci.marketplace.screens.vouchers.ReceiptActivity
import kit.merci.marketplace.state.WebExtra
import kit.merci.marketplace.ui.items.HeaderItem
import kit.merci.marketplace.ui.items.TransactionItem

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

    /**
     * One backend per test instance; startFresh and closeDown both receive it, so each test runs
     * against its own state.
     */
    private val backend = BackendStandIn()
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun freshStart() = startFresh(backend)

    /**
     * Every activity controller a test creates is collected here so that closeDown can stop it; a
     * screen built without being added stays alive after the test.
     */
    private val screens = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    // Screens of one test do not hear the bus of the next
    @After
    fun stopBackend() {
        closeDown(backend, screens)
    }

    /** The home of a customer who has just signed in: the app has synced the wallet for her. */
    private fun signedInHome() = app.merci.signedInHome(backend, screens)

    private fun launchHome() = launcherHome(screens)

    private fun signIn(home: MerciHomeActivity) = app.merci.signIn(home, backend, screens)

    /**
     * Selecting the item only requests the tab; the wait ends once the account carousel exists in
     * the view tree, so callers can look it up safely.
     */
    private fun openWalletTab(home: MerciHomeActivity) {
        home.findViewById<BottomNavigationView>(MarketplaceViewIds.bottomNavigationView).selectedItemId = MarketplaceViewIds.walletItem
        idleUntil { home.findViewById<View>(R.id.accountsRecyclerView) != null }
    }

    /** Each account's page of the carousel shows its balance. */
    private fun seesEachAccount(home: MerciHomeActivity) {
        // Scrolling to each page brings its view into the layout, so only the balance for the
        // current page has to be visible; the balance is formatted the same way the app formats
        // it.
        val carousel = home.findViewById<RecyclerView>(R.id.accountsRecyclerView)
        accounts.forEachIndexed { page, account ->
            carousel.scrollToPosition(page)
            assertTrue(idleUntil { CommonUtils.formatCurrencyValue(account.balance) in home.visibleTexts() })
        }
    }

    /**
     * Pulls intents from the application's started-activity queue until it returns null, which
     * empties the queue. Calling it just before a click throws away earlier starts, so the next
     * search sees only what the click started.
     */
    private fun startedActivities(): List<Intent> = generateSequence { shadowOf(application).nextStartedActivity }.toList()

    /**
     * A getter rather than a stored value: every read takes the lock and reads the backend again,
     * so it reflects balances that changed after a payment.
     */
    private val accounts get() = synchronized(backend.state) { backend.state.wallet.accountsOf(Seed.CUSTOMER_ID) }

    @Test
    fun walletTabShowsEachAccountWithItsBalanceAndItsLimits() {
        val home = signedInHome()
        openWalletTab(home)

        seesEachAccount(home)

        // the card's limits button opens the account's balance screen
        val carousel = home.findViewById<RecyclerView>(R.id.accountsRecyclerView)
        carousel.scrollToPosition(0)
        // The click needs a bound view holder, and scrolling only schedules the layout, so the
        // test waits until position 0 is bound.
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
        // The expected count is twice the number of transactions, one header row per transaction
        // row. For example, three transactions give six rows.
        assertTrue(idleUntil { extract.adapter?.itemCount == transactions.size * 2 })
        // The expected list repeats the header and transaction view types once per transaction: H,
        // T, H, T, and so on. The actual list is each adapter position's view type, in order.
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

        // Empties the queue so the wait below sees only the start caused by the row click.
        startedActivities()
        row(1).performClick()
        var receipt: Intent? = null
        assertTrue(idleUntil {
            receipt = startedActivities().firstOrNull { it.component?.className == ReceiptActivity::class.java.name }
            receipt != null
        })
        // The receipt intent has to carry the clicked transaction as a parcelable under the
        // TRANSACTION key, with the same id and pin as the backend's transaction.
        val details = receipt!!.getParcelableExtra<MCIVoucherTransaction>(WebExtra.TRANSACTION.name)!!
        assertEquals(transactions[0].id, details.id)
        assertEquals(transactions[0].pin, details.pin)
    }

    private fun AppCompatActivity.sheet(tag: String): View {
        var sheet: DialogFragment? = null
        // The tag is passed as the failure message. The wait ends only when a fragment with that
        // tag exists and its view has been created, so requireView below cannot throw.
        assertTrue(tag, idleUntil { sheet = supportFragmentManager.findFragmentByTag(tag) as DialogFragment?; sheet?.view != null })
        return sheet!!.requireView()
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
        // The stored amount is negated before formatting, and the description only has to contain
        // that formatted value.
        assertTrue(CommonUtils.formatCurrencyValue(-ifood.amount) in details.findViewById<TextView>(R.id.descTextView).text.toString())
        details.findViewById<View>(R.id.receiptButton).performClick()
        // The receipt button replaces the content with a view whose text includes the transaction
        // id.
        assertTrue(idleUntil { details.findViewById<TextView>(R.id.textView)?.text?.contains(ifood.id) == true })

        // The first back press returns from the receipt to the details, where the receipt button
        // is shown again; the second finishes the activity.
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
        // Keeps every intent drained while polling, because draining removes them from the queue
        // and the count below needs them all.
        assertTrue(idleUntil { started.addAll(startedActivities()); started.any { it.component?.className == AuthActivity::class.java.name } })
        // The condition is always false, so this keeps collecting starts for the whole timeout. A
        // second sign-in screen started by a later failing request would then be counted and fail
        // the assertion of exactly one.
        idleUntil(1_000) { started.addAll(startedActivities()); false }
        assertEquals(1, started.count { it.component?.className == AuthActivity::class.java.name })
        assertFalse(SessionManager.isLoggedCustomer())
    }

    /**
     * Signed in from the drawer, the wallet tab shows both accounts with no pull; after a voucher of
     * 50 bought from the home and paid with the card account, it shows that account's new balance,
     * again with no pull.
     */
    @Test
    fun signingInLoadsTheWalletAndAPaidVoucherReloadsIt() {
        val home = launchHome()
        signIn(home)
        openWalletTab(home)
        seesEachAccount(home)

        home.findViewById<BottomNavigationView>(MarketplaceViewIds.bottomNavigationView).selectedItemId = MarketplaceViewIds.marketplaceItem
        // The voucher merchant's position in the backend's popular list tells the helper which
        // item to buy.
        val voucher = buyVoucher(home, backend.state.popular.indexOf(Seed.VOUCHER_MERCHANT_ID), 1, screens)
        val checkout = startedScreen("kit.merci.checkout.ui.CheckoutActivity", screens)
        checkout.sheet("CHECKOUT_ACCOUNTS_FRAGMENT").findViewById<RecyclerView>(R.id.recyclerView).holderAt(0).itemView.performClick()
        checkout.sheet("CHECKOUT_ACCOUNTS_FRAGMENT").findViewById<View>(R.id.payButton).performClick()
        val password = checkout.sheet("PASSWORD_BOTTOM_SHEET")
        // The sheet reads the first text change at once and skips others for 100 ms: a person types later.
        idleUntil(300) { false }
        password.findViewById<EditText>(R.id.inputField).setText(Seed.CUSTOMER_PASSWORD)
        assertTrue(idleUntil(15_000) { voucher.findViewById<View>(R.id.codeTextView)?.isShown == true })

        // Read after the purchase finished, so it holds the balance the backend charged; the
        // wallet must then show that value without a pull.
        val paid = synchronized(backend.state) { accounts.first { it.id == Seed.WALLET_ACCOUNT_ID } }
        assertEquals(Seed.WALLET_ACCOUNT_ID, backend.state.vouchers.purchases.single().accountId)
        openWalletTab(home)
        assertTrue(idleUntil { CommonUtils.formatCurrencyValue(paid.balance) in home.visibleTexts() })
    }

    /**
     * Signed in, the wallet's toolbar item "Adicionar conta" brings its add-account card; the
     * card's button below opens account creation.
     */
    @Test
    fun addAccountOpensAccountCreation() {
        val home = launchHome()
        signIn(home)
        openWalletTab(home)
        assertTrue(idleUntil { CommonUtils.formatCurrencyValue(accounts[0].balance) in home.visibleTexts() })

        addAccount(home)
        startedScreen("kit.merci.account.ui.CreateAccountActivity", screens)
    }

    /**
     * With nobody signed in, the bottom bar's wallet item shows the wallet tab; its "Adicionar conta"
     * asks to sign in first.
     */
    @Test
    fun walletTabWithoutASessionAsksToSignIn() {
        // Clears the stored session before the home starts, so the app treats the user as signed
        // out from the first screen on.
        SessionManager.clearSession(application)
        val home = launchHome()
        startedActivities()
        addAccount(home)

        assertTrue(idleUntil { startedActivities().any { it.component?.className == AuthActivity::class.java.name } })
    }
}
