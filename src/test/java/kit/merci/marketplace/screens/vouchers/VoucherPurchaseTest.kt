package kit.merci.marketplace.screens.vouchers

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputLayout

import app.merci.idleUntil
import app.merci.closeDown
import app.merci.signedInHome
import app.merci.startFresh
import app.merci.ui.home.MerciHomeActivity

import backend.BackendStandIn
import backend.Seed

import foundation.merci.external.util.CommonUtils

import kit.merci.marketplace.MarketplaceViewIds
import kit.merci.marketplace.R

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
import org.robolectric.shadows.ShadowAlertDialog

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VoucherPurchaseTest {

    private val backend = BackendStandIn()
    private val application = RuntimeEnvironment.getApplication()
    private val screens = ArrayList<ActivityController<*>>()

    private lateinit var home: MerciHomeActivity

    // The customer signs in from the launcher's home (the app keeps her password, which the
    // checkout asks for) and the app syncs her wallet (the checkout lists its accounts).
    @Before
    fun signedInCustomer() {
        startFresh(backend)
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        home = signedInHome(backend, screens)
    }

    @After
    fun stopBackend() {
        closeDown(backend, screens)
    }

    /** The next screen of that class the app started, created as the system would. */
    private fun started(className: String): AppCompatActivity {
        var intent: Intent? = null
        assertTrue(className, idleUntil {
            intent = generateSequence { shadowOf(application).nextStartedActivity }.firstOrNull { it.component?.className == className }
            intent != null
        })
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(className) as Class<AppCompatActivity>
        return Robolectric.buildActivity(type, intent).setup().also { screens.add(it) }.get()
    }

    private fun RecyclerView.holderAt(position: Int): RecyclerView.ViewHolder {
        assertTrue(idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); findViewHolderForAdapterPosition(position) != null })
        return findViewHolderForAdapterPosition(position)!!
    }

    private fun editTexts(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { editTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Opens the merchant from the home's popular merchants (or favourites): its voucher screen. */
    private fun openVoucher(merchantId: String, favourite: Boolean = false): AppCompatActivity {
        val merchants = if (favourite) backend.state.favorites.getValue(Seed.CUSTOMER_ID) else backend.state.popular
        val list = home.findViewById<RecyclerView>(if (favourite) MarketplaceViewIds.favoritesRecyclerView else MarketplaceViewIds.popularRecyclerView)
        assertTrue(idleUntil { (list.adapter?.itemCount ?: 0) == merchants.size })
        list.holderAt(merchants.indexOf(merchantId)).itemView.performClick()
        return started("kit.merci.marketplace.screens.vouchers.VoucherActivity")
    }

    /** Taps the home's category of that id. */
    private fun openHomeCategory(id: String) {
        val categories = home.findViewById<RecyclerView>(MarketplaceViewIds.categoriesRecyclerView)
        assertTrue(idleUntil { (categories.adapter?.itemCount ?: 0) > 0 })
        categories.holderAt(backend.state.categories.indexOfFirst { it.id == id }).itemView.performClick()
    }

    /** Pays the checkout the app opened with the first account, typing the customer's password. */
    private fun payWithFirstAccount(password: String = Seed.CUSTOMER_PASSWORD): AppCompatActivity {
        val checkout = started("kit.merci.checkout.ui.CheckoutActivity")
        var accounts: DialogFragment? = null
        assertTrue(idleUntil { accounts = checkout.supportFragmentManager.findFragmentByTag("CHECKOUT_ACCOUNTS_FRAGMENT") as DialogFragment?; accounts?.view != null })
        accounts!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).holderAt(0).itemView.performClick()
        accounts!!.requireView().findViewById<View>(R.id.payButton).performClick()
        var sheet: DialogFragment? = null
        assertTrue(idleUntil { sheet = checkout.supportFragmentManager.findFragmentByTag("PASSWORD_BOTTOM_SHEET") as DialogFragment?; sheet?.view != null })
        // The sheet reads the first text change at once and skips others for 100 ms: a person types later.
        idleUntil(300) { false }
        editTexts(sheet!!.requireView()).first().setText(password)
        return checkout
    }

    /** Picks the value at that place in the voucher's list and pays it; the purchase finished shows its code. */
    private fun buy(voucher: AppCompatActivity, position: Int) {
        val amounts = voucher.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { amounts.adapter?.itemCount == 4 })
        amounts.holderAt(position).itemView.findViewById<View>(R.id.mainButton).performClick()
        assertTrue(idleUntil { voucher.findViewById<View>(R.id.voucherPurchaseBtn).isEnabled })
        voucher.findViewById<View>(R.id.voucherPurchaseBtn).performClick()
        payWithFirstAccount()
        assertTrue(idleUntil(15_000) { voucher.findViewById<View>(R.id.codeTextView)?.isShown == true })
    }

    /**
     * From the home's iFood merchant: a value of 50, the checkout with the card account and the
     * password, the purchase finished with the voucher code (copied), its receipt; back leaves the
     * voucher screen, and from the same home a second purchase (100) is paid with its own code;
     * the history lists both; the merchant's stores are listed.
     */
    @Test
    fun aVoucherBoughtFromTheHomeIsSeenInTheHistory() {
        val voucher = openVoucher(Seed.VOUCHER_MERCHANT_ID)
        buy(voucher, 1)
        val purchase = backend.state.vouchers.purchases.single()
        assertEquals(50.0, purchase.amount, 0.0)
        assertEquals(Seed.WALLET_ACCOUNT_ID, purchase.accountId)
        assertEquals(purchase.pin, voucher.findViewById<TextView>(R.id.codeTextView).text.toString())
        assertEquals(-50.0, backend.state.wallet.transactionsOf(Seed.WALLET_ACCOUNT_ID).first().amount, 0.0)

        voucher.findViewById<View>(R.id.copyCodeTextView).performClick()
        val clipboard = application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(purchase.pin, clipboard.primaryClip!!.getItemAt(0).text.toString())

        voucher.findViewById<View>(R.id.receiptButton).performClick()
        assertTrue(idleUntil { voucher.findViewById<TextView>(R.id.textView)?.text?.toString() == purchase.receipt })

        voucher.onBackPressed()
        voucher.onBackPressed()
        assertTrue(idleUntil { voucher.isFinishing })

        val again = openVoucher(Seed.VOUCHER_MERCHANT_ID)
        buy(again, 2)
        val second = backend.state.vouchers.purchases.last()
        assertEquals(100.0, second.amount, 0.0)
        assertEquals(second.pin, again.findViewById<TextView>(R.id.codeTextView).text.toString())
        assertFalse(second.pin == purchase.pin)
        again.onBackPressed()
        assertTrue(idleUntil { again.isFinishing })

        val third = openVoucher(Seed.VOUCHER_MERCHANT_ID)
        assertTrue(idleUntil { third.findViewById<View>(R.id.historyButton2)?.isShown == true })
        third.findViewById<View>(R.id.historyButton2).performClick()
        // both under this month's header, newest first
        assertTrue(idleUntil { third.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 3 })
        val history = third.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("100", "50"), (1..2).map { history.holderAt(it).itemView.findViewById<TextView>(R.id.amountView).text.toString().filter { it.isDigit() }.dropLast(2) })

        third.onBackPressed()
        assertTrue(idleUntil { third.findViewById<View>(R.id.storesButton)?.isShown == true })
        third.findViewById<View>(R.id.storesButton).performClick()
        val stores = started("kit.merci.marketplace.screens.vouchers.MerchantStoresActivity")
        val gps = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        idleUntil(500) { false }
        shadowOf(gps).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = -23.5614; longitude = -46.6559 })
        val list = stores.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { list.adapter?.itemCount == backend.state.vouchers.stores.count { it.merchantId == Seed.VOUCHER_MERCHANT_ID } })
        // Nearest first: the phone is on Avenida Paulista.
        assertEquals("Cantina Bella Paulista", list.holderAt(0).itemView.findViewById<TextView>(R.id.nameTextView).text.toString())
    }

    /** Taps the voucher's own-value option and types the value (in cents) in the sheet it opens. */
    private fun typeOwnValue(voucher: AppCompatActivity, cents: String): DialogFragment {
        val amounts = voucher.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { amounts.adapter?.itemCount == 4 })
        amounts.holderAt(3).itemView.findViewById<View>(R.id.mainButton).performClick()
        val host = voucher.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
        var sheet: DialogFragment? = null
        assertTrue(idleUntil { sheet = host.childFragmentManager.findFragmentByTag("VoucherCustomValueFragment") as DialogFragment?; sheet?.view != null })
        sheet!!.requireView().findViewById<EditText>(R.id.customValueEditText).setText(cents)
        return sheet!!
    }

    /** iFood takes values of the customer's own from 10 to 500: 600 is refused by the sheet. */
    @Test
    fun anOwnValueAboveTheMerchantsLimitIsRefused() {
        val voucher = openVoucher(Seed.VOUCHER_MERCHANT_ID)
        val sheet = typeOwnValue(voucher, "60000")
        val layout = sheet.requireView().findViewById<TextInputLayout>(R.id.customValueInputLayout)
        val expected = application.getString(R.string.voucher_custom_value_max_error, CommonUtils.formatCurrencyValue(500.0))
        assertTrue(idleUntil { layout.error?.toString() == expected })
        assertFalse(sheet.requireView().findViewById<View>(R.id.confirmButton).isEnabled)
    }

    /**
     * An own value of 400 goes to the checkout; the digital account (300) cannot pay it: the
     * checkout does not take it (no account chosen, pay stays off; the balloon tells why, and says
     * the card's available limit once the card is back) and nothing is bought.
     */
    @Test
    fun anAccountWithTooLowABalanceCannotPay() {
        val voucher = openVoucher(Seed.VOUCHER_MERCHANT_ID)
        val sheet = typeOwnValue(voucher, "40000")
        val confirm = sheet.requireView().findViewById<View>(R.id.confirmButton)
        assertTrue(idleUntil { confirm.isEnabled })
        confirm.performClick()
        val checkout = started("kit.merci.checkout.ui.CheckoutActivity")
        var accounts: DialogFragment? = null
        assertTrue(idleUntil { accounts = checkout.supportFragmentManager.findFragmentByTag("CHECKOUT_ACCOUNTS_FRAGMENT") as DialogFragment?; accounts?.view != null })
        val list = accounts!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.holderAt(1).itemView.performClick()
        val pay = accounts!!.requireView().findViewById<View>(R.id.payButton)
        idleUntil(500) { false }
        assertFalse(pay.isEnabled)
        // Swiped to the digital account, the balloon tells why; back at the card, its available limit.
        val title = accounts!!.requireView().findViewById<View>(R.id.balloon).findViewById<TextView>(R.id.titleView)
        val card = list.holderAt(0).itemView.width
        list.scrollBy(card, 0)
        assertTrue(idleUntil { title.text.toString() == application.getString(R.string.checkout_insufficient_limit_title) })
        list.scrollBy(-card, 0)
        assertTrue(idleUntil { title.text.toString() == application.getString(R.string.checkout_available_limit) })
        assertTrue(backend.state.vouchers.purchases.isEmpty())
        assertEquals(300.0, backend.state.wallet.accountsOf(Seed.CUSTOMER_ID).single { it.id == Seed.DIGITAL_ACCOUNT_ID }.balance, 0.0)
    }

    /**
     * From the home's favourite SKY: a recharge of 29.90, the holder's CPF in the customer data
     * sheet (asked again after the phone turns), the checkout; the purchase is finished and the
     * stand-in holds it with the CPF.
     */
    @Test
    fun aTvRechargeFromTheHomesFavourites() {
        val first = openVoucher(Seed.TV_RECHARGE_MERCHANT_ID, favourite = true)
        val amounts = first.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { amounts.adapter?.itemCount == 3 })
        amounts.holderAt(0).itemView.findViewById<View>(R.id.mainButton).performClick()
        assertTrue(idleUntil { first.findViewById<View>(R.id.voucherPurchaseBtn).isEnabled })
        first.findViewById<View>(R.id.voucherPurchaseBtn).performClick()
        assertTrue(idleUntil { first.supportFragmentManager.findFragmentByTag("TVRecharge") != null })
        // The phone turns while the CPF is asked: the sheet, which could no longer go on to pay, is gone.
        val voucher = screens.last().recreate().get() as AppCompatActivity
        assertTrue(idleUntil { voucher.supportFragmentManager.findFragmentByTag("TVRecharge") == null })
        assertTrue(idleUntil { voucher.findViewById<View>(R.id.voucherPurchaseBtn)?.isEnabled == true })
        voucher.findViewById<View>(R.id.voucherPurchaseBtn).performClick()
        var data: DialogFragment? = null
        assertTrue(idleUntil { data = voucher.supportFragmentManager.findFragmentByTag("TVRecharge") as DialogFragment?; data?.view != null })
        data!!.requireView().findViewById<EditText>(R.id.editText).setText(Seed.CUSTOMER_CPF)
        val submit = data!!.requireView().findViewById<View>(R.id.submitButton)
        assertTrue(idleUntil { submit.isEnabled })
        submit.performClick()
        payWithFirstAccount()

        assertTrue(idleUntil(15_000) { voucher.findViewById<View>(R.id.receiptButton)?.isShown == true })
        val purchase = backend.state.vouchers.purchases.single()
        assertEquals("tv-recharge", purchase.kind)
        assertEquals(Seed.CUSTOMER_CPF, purchase.contract)
        assertEquals(29.9, purchase.amount, 0.0)
        assertEquals(1500.0 - 50.0 - 39.9 - 29.9, backend.state.wallet.accountsOf(Seed.CUSTOMER_ID).single { it.id == Seed.WALLET_ACCOUNT_ID }.balance, 0.001)
    }

    /**
     * From the home's recharge category: the operator Vivo, a number typed in the masked field and
     * confirmed, a credit of 20, the checkout; the recharge is finished and the stand-in holds it
     * with the number, debited from the account; the recharge history lists it.
     */
    @Test
    fun aPhoneRechargeFromTheHomesCategory() {
        openHomeCategory("recarga-celular")
        val recharge = started("kit.merci.marketplace.screens.phone.recharge.PhoneRechargeActivity")
        val host = recharge.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
        var operators: RecyclerView? = null
        // The operators' grid is set up half a second after the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(idleUntil { operators = recharge.findViewById(R.id.recyclerView); operators?.adapter?.itemCount == 2 })
        operators!!.holderAt(0).itemView.performClick()

        var number: DialogFragment? = null
        assertTrue(idleUntil { number = host.childFragmentManager.findFragmentByTag("PhoneNumber") as DialogFragment?; number?.view != null })
        val phone = number!!.requireView().findViewById<EditText>(R.id.phoneEditText)
        phone.setText("11912345678")
        assertEquals("(11) 91234-5678", phone.text.toString())
        val submit = number!!.requireView().findViewById<View>(R.id.btnSubmit)
        assertTrue(idleUntil { submit.isEnabled })
        submit.performClick()
        assertTrue(idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        var credits: DialogFragment? = null
        assertTrue(idleUntil { credits = host.childFragmentManager.findFragmentByTag("PhoneCredits") as DialogFragment?; credits?.view != null })
        val amounts = credits!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(idleUntil { amounts.adapter?.itemCount == 4 })
        amounts.holderAt(1).itemView.findViewById<View>(R.id.mainButton).performClick()
        val confirm = credits!!.requireView().findViewById<View>(R.id.confirmButton)
        assertTrue(idleUntil { confirm.isEnabled })
        confirm.performClick()
        payWithFirstAccount()

        assertTrue(idleUntil(15_000) { recharge.findViewById<View>(R.id.receiptButton)?.isShown == true })
        val purchase = backend.state.vouchers.purchases.single()
        assertEquals("cellphone-recharge", purchase.kind)
        assertEquals(Seed.PHONE_RECHARGE_MERCHANT_ID, purchase.merchantId)
        assertEquals("11912345678", purchase.phoneNumber)
        assertEquals(20.0, purchase.amount, 0.0)
        assertEquals(-20.0, backend.state.wallet.transactionsOf(purchase.accountId).first().amount, 0.0)

        recharge.onBackPressed()
        assertTrue(idleUntil { recharge.findViewById<View>(R.id.rechargeButton)?.isShown == true })
        recharge.findViewById<View>(R.id.rechargeButton).performClick()
        assertTrue(idleUntil { recharge.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 2 })
        // back at the operators, a second recharge's number is confirmed as the first one's was
        recharge.onBackPressed()
        assertTrue(idleUntil { recharge.findViewById<View>(R.id.rechargeButton)?.isShown == true })
        recharge.findViewById<RecyclerView>(R.id.recyclerView).holderAt(0).itemView.performClick()
        assertTrue(idleUntil { number = host.childFragmentManager.findFragmentByTag("PhoneNumber") as DialogFragment?; number?.view != null })
        number!!.requireView().findViewById<EditText>(R.id.phoneEditText).setText("11912345678")
        val again = number!!.requireView().findViewById<View>(R.id.btnSubmit)
        assertTrue(idleUntil { again.isEnabled })
        again.performClick()
        assertTrue(idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
    }

    /** Posts the shop's form with the customer's CPF and the code, as the shopper's browser would: the answer's status. */
    private fun postShopForm(url: String, code: String): Int {
        val connection = java.net.URL(url).openConnection() as java.net.HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write("cpf=${Seed.CUSTOMER_CPF}&code=$code".toByteArray()) }
        return connection.responseCode.also { connection.disconnect() }
    }

    /**
     * From the home's services category, Compras online, the shop's site in the web checkout:
     * "Pagar com Merci" with the card account and the password shows the account's code. The
     * shop's form refuses a wrong code and takes the code shown, which debits the account.
     */
    @Test
    fun aWebCheckoutIsPaidWithTheCodeTheAppShows() {
        openHomeCategory("servicos")
        val subcategories = started("kit.merci.marketplace.screens.categories.MerchantSubcategoriesActivity")
            .findViewById<RecyclerView>(MarketplaceViewIds.subcategoriesList)
        subcategories.holderAt(1).itemView.findViewById<RecyclerView>(MarketplaceViewIds.subcategory_merchant_list).holderAt(0).itemView.performClick()
        val shop = started("kit.merci.marketplace.screens.webcheckout.WebCheckoutActivity")
        shop.findViewById<View>(R.id.payButton).performClick()
        payWithFirstAccount()
        var sheet: DialogFragment? = null
        assertTrue(idleUntil { sheet = shop.supportFragmentManager.findFragmentByTag("PASSWORD_BOTTOM_SHEET") as DialogFragment?; sheet?.view != null })
        idleUntil(300) { false }
        editTexts(sheet!!.requireView()).first().setText(Seed.CUSTOMER_PASSWORD)
        val codeView = shop.findViewById<TextView>(R.id.codeTextView)
        assertTrue(idleUntil { codeView.isShown && codeView.text.length == 6 })
        val url = shadowOf(shop.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        val code = codeView.text.toString()

        assertEquals(422, postShopForm(url, code.map { '0' + (it - '0' + 1) % 10 }.joinToString("")))
        assertTrue(backend.state.shop.purchases.isEmpty())
        assertEquals(200, postShopForm(url, code))
        assertEquals(Seed.WALLET_ACCOUNT_ID, backend.state.shop.purchases.single().accountId)
        val order = backend.state.shop.orders.getValue(Seed.WEB_CHECKOUT_MERCHANT_ID)
        assertEquals(-order.amount, backend.state.wallet.transactionsOf(Seed.WALLET_ACCOUNT_ID).first().amount, 0.0)
    }
}
