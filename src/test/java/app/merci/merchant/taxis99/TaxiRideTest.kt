package app.merci.merchant.taxis99

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import androidx.recyclerview.widget.RecyclerView

import app.merci.R
import app.merci.closeDown
import app.merci.idleUntil
import app.merci.merchant.taxis99.ui.address.AddressActivity
import app.merci.merchant.taxis99.ui.address.SaveAddressActivity
import app.merci.merchant.taxis99.ui.address.SearchAddressActivity
import app.merci.merchant.taxis99.ui.history.TransactionHistoryActivity
import app.merci.merchant.taxis99.ui.ride.RideActivity
import app.merci.merchant.taxis99.ui.ride.RideRequestActivity
import app.merci.signedInHome
import app.merci.startFresh
import app.merci.visibleTexts
import app.merci.ui.home.MerciHomeActivity

import backend.BackendStandIn
import backend.Seed
import backend.TaxiState


import kit.merci.marketplace.MarketplaceViewIds

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TaxiRideTest {

    private val backend = BackendStandIn()
    private val application = RuntimeEnvironment.getApplication()

    private val screens = ArrayList<ActivityController<*>>()
    private lateinit var home: MerciHomeActivity

    // The customer signs in from the launcher's home and the app syncs her wallet (the checkout
    // lists its accounts). The phone is at Avenida Paulista.
    @Before
    fun signedInCustomer() {
        startFresh(backend)
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        home = signedInHome(backend, screens)
    }

    // Screens are closed, so that none keeps polling the ride into the next test, and the customer
    // leaves.
    @After
    fun stopBackend() {
        closeDown(backend, screens)
    }

    /** The next screen of that class the app started, created as the system would. */
    private fun <T : Activity> started(type: Class<T>): Pair<T, Intent> {
        var intent: Intent? = null
        assertTrue(idleUntil {
            intent = generateSequence { shadowOf(application).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
            intent != null
        })
        return Robolectric.buildActivity(type, intent).setup().also { screens.add(it) }.get() to intent!!
    }

    // Frames come as the clock moves: a list lays out its rows on the next one.
    private fun RecyclerView.tap(position: Int) {
        assertTrue(idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); findViewHolderForAdapterPosition(position) != null })
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Opens the taxi merchant from the home's popular merchants; the phone's GPS gives a fix. */
    private fun openTaxi(): RideRequestActivity {
        val popular = home.findViewById<RecyclerView>(MarketplaceViewIds.popularRecyclerView)
        assertTrue(idleUntil { (popular.adapter?.itemCount ?: 0) == backend.state.popular.size })
        popular.tap(backend.state.popular.indexOf(Seed.TAXI_MERCHANT_ID))
        val (request, _) = started(RideRequestActivity::class.java)
        val gps = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        idleUntil(500) { false }
        shadowOf(gps).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = -23.5614; longitude = -46.6559 })
        return request
    }

    /** Searches the text on the address screen the view opens and picks the first result. */
    private fun chooseAddress(request: RideRequestActivity, field: Int, text: String) {
        request.findViewById<View>(field).performClick()
        val (screen, intent) = started(AddressActivity::class.java)
        screen.findViewById<EditText>(R.id.editText).setText(text)
        screen.findViewById<View>(R.id.searchButton).performClick()
        screen.findViewById<RecyclerView>(R.id.addressRecycler).tap(0)
        assertTrue(screen.isFinishing)
        shadowOf(request).receiveResult(intent, Activity.RESULT_OK, null)
    }

    /**
     * Asks for a ride from the home's taxi merchant: the origin where the phone stands (its address
     * shown in the origin field), the destination by search, the cheapest category, then the
     * checkout with the customer's account and her password. The screen of the ride under way opens.
     */
    private fun requestRide(): RideActivity {
        val request = openTaxi()
        assertTrue(idleUntil { request.findViewById<TextView>(R.id.originTextView).text.startsWith("Avenida Paulista, 1578") })
        chooseAddress(request, R.id.separator, "ibirapuera")
        request.findViewById<View>(R.id.chooseCarButton).performClick()
        request.findViewById<RecyclerView>(R.id.carsRecyclerView).tap(0)
        assertTrue(idleUntil { request.findViewById<View>(R.id.choosePaymentButton).isEnabled })
        request.findViewById<View>(R.id.choosePaymentButton).performClick()

        @Suppress("UNCHECKED_CAST")
        val checkoutType = Class.forName("kit.merci.checkout.ui.CheckoutActivity") as Class<AppCompatActivity>
        val checkout = started(checkoutType).first
        var accounts: DialogFragment? = null
        assertTrue(idleUntil { accounts = checkout.supportFragmentManager.findFragmentByTag("CHECKOUT_ACCOUNTS_FRAGMENT") as DialogFragment?; accounts?.view != null })
        accounts!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).tap(0)
        accounts!!.requireView().findViewById<View>(R.id.payButton).performClick()
        var password: DialogFragment? = null
        assertTrue(idleUntil { password = checkout.supportFragmentManager.findFragmentByTag("PASSWORD_BOTTOM_SHEET") as DialogFragment?; password?.view != null })
        // The sheet reads the first text change at once and skips others for 100 ms: a person types later.
        idleUntil(300) { false }
        password!!.requireView().findViewById<EditText>(R.id.inputField).setText(Seed.CUSTOMER_PASSWORD)
        return started(RideActivity::class.java).first
    }

    /** Waits, as the screen polls the ride, until it tells the ride has ended. */
    private fun followToTheEnd(ride: RideActivity) {
        val ended = application.getString(R.string.ride_finished)
        assertTrue(idleUntil(30_000) { (ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it) } ?: emptyList()).contains(ended) })
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun fromTheHomesTaxiMerchantToACreatedRide() {
        requestRide()

        val ride = backend.state.taxi.rides.single()
        assertEquals(backend.state.taxi.places.single { it.name == "Avenida Paulista, 1578" }.address, ride.from.address)
        assertEquals(backend.state.taxi.places.single { it.name == "Parque Ibirapuera" }.address, ride.to.address)
        assertEquals(TaxiState.CATEGORIES.first().id, ride.categoryId)
        // the account chosen at the checkout pays the ride
        val paid = backend.state.wallet.transactionsOf(Seed.WALLET_ACCOUNT_ID).first()
        assertEquals(-ride.amount.toDouble(), paid.amount, 0.0)
        assertEquals(Seed.TAXI_MERCHANT_ID, paid.merchantId)
    }

    /** "Adicionar trabalho" on the address screen: a search, a name, saved on the backend. */
    @Test
    fun aWorkAddressIsSaved() {
        val request = openTaxi()
        request.findViewById<View>(R.id.separator).performClick()
        val (addresses, _) = started(AddressActivity::class.java)
        val saved = addresses.findViewById<RecyclerView>(R.id.userAddressesRecyclerView)
        assertTrue(idleUntil { saved.adapter!!.itemCount == 2 })
        saved.tap(1)
        val (search, _) = started(SearchAddressActivity::class.java)
        search.findViewById<EditText>(R.id.editText).setText("augusta")
        search.findViewById<View>(R.id.searchButton).performClick()
        search.findViewById<RecyclerView>(R.id.recyclerView).tap(0)
        val (save, _) = started(SaveAddressActivity::class.java)
        save.findViewById<EditText>(R.id.addressNameEditText).setText("Escritório")
        save.findViewById<View>(R.id.saveButton).performClick()

        assertTrue(idleUntil { save.isFinishing })
        val work = backend.state.taxi.addresses.single { it.type == "company" }
        assertEquals("Escritório", work.name)
        assertEquals("Rua Augusta, 900, Consolação, São Paulo - SP", work.place.address)
    }

    @Test
    fun theRidesStatusIsFollowedToItsEnd() {
        val screen = requestRide()
        followToTheEnd(screen)

        assertEquals(TaxiState.STATUSES.last(), backend.state.taxi.rides.single().status)
        assertTrue(screen.visibleTexts().contains(application.getString(R.string.taxis99_status_ride_ended_description)))
    }

    @Test
    fun theHistoryListsThatRide() {
        followToTheEnd(requestRide())
        val request = openTaxi()
        shadowOf(request).clickMenuItem(R.id.action_transaction_history)
        val (history, _) = started(TransactionHistoryActivity::class.java)

        val list = history.findViewById<RecyclerView>(R.id.historyRecyclerView)
        list.tap(0)
        assertEquals(1, list.adapter!!.itemCount)
        val amount = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.amountTextView).text
        assertEquals(backend.state.taxi.rides.single().amount.filter { it.isDigit() }, amount.toString().filter { it.isDigit() })
    }

    @Test
    fun aSearchWithNoMatchShowsTheEmptyResult() {
        val request = openTaxi()
        request.findViewById<View>(R.id.dividerView).performClick()
        val (screen, _) = started(AddressActivity::class.java)
        screen.findViewById<EditText>(R.id.editText).setText("aeroporto")
        screen.findViewById<View>(R.id.searchButton).performClick()

        assertTrue(idleUntil { screen.findViewById<View>(R.id.progressBar).visibility == View.GONE })
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.addressRecycler).adapter!!.itemCount)
    }
}
