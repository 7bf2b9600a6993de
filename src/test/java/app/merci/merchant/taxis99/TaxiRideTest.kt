package app.merci.merchant.taxis99

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import app.merci.R
import app.merci.idleUntil
import app.merci.merchant.taxis99.ui.address.AddressActivity
import app.merci.merchant.taxis99.ui.ride.RideRequestActivity
import app.merci.ui.home.MerciHomeActivity

import backend.BackendStandIn
import backend.Seed

import foundation.merci.external.data.model.Customer
import foundation.merci.external.data.model.Session
import foundation.merci.external.session.SessionManager
import foundation.merci.external.sync.FoundationSyncManager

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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TaxiRideTest {

    private val backend = BackendStandIn()
    private val application = RuntimeEnvironment.getApplication()

    // A logged-in customer on a fresh start, whose phone is at Avenida Paulista.
    @Before
    fun loggedInCustomer() {
        FoundationSyncManager.reset()
        backend.start()
        SessionManager.registerSession(
            application,
            Session(backend.openSession(), Customer(id = Seed.CUSTOMER_ID, cpf = Seed.CUSTOMER_CPF, name = Seed.CUSTOMER_NAME, phoneNumber = Seed.CUSTOMER_PHONE)),
            true
        )
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /** The next screen of that class the app started, created as the system would. */
    private fun <T : Activity> started(type: Class<T>): Pair<T, Intent> {
        var intent: Intent? = null
        assertTrue(idleUntil {
            intent = generateSequence { shadowOf(application).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
            intent != null
        })
        return Robolectric.buildActivity(type, intent).setup().get() to intent!!
    }

    private fun RecyclerView.tap(position: Int) {
        assertTrue(idleUntil { findViewHolderForAdapterPosition(position) != null })
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Opens the taxi merchant from the home's popular merchants; the phone's GPS gives a fix. */
    private fun openTaxi(): RideRequestActivity {
        val home = Robolectric.buildActivity(MerciHomeActivity::class.java).setup().get()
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

    @Test
    fun fromTheHomesTaxiMerchantToACreatedRide() {
        val request = openTaxi()
        chooseAddress(request, R.id.dividerView, "paulista")
        chooseAddress(request, R.id.separator, "ibirapuera")
        assertTrue(request.findViewById<View>(R.id.chooseCarButton).isEnabled)
        request.findViewById<View>(R.id.chooseCarButton).performClick()
        val cars = request.findViewById<RecyclerView>(R.id.carsRecyclerView)
        assertTrue(idleUntil { cars.adapter?.itemCount == backend.state.taxi.budgets.size * 3 })
        cars.tap(0)
        assertTrue(idleUntil { request.findViewById<View>(R.id.choosePaymentButton).isEnabled })
        request.findViewById<View>(R.id.choosePaymentButton).performClick()
        idleUntil(3000) { false }
        assertEquals(1, backend.state.taxi.rides.size)
    }
}
