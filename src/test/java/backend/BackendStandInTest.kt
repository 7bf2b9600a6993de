/*
 * Starts a BackendStandIn before each test and stops it after, then asks for the home through a
 * FoundationApi built by the app's ApiRepositoryBuilder, so the JSON served is read by the app's
 * own converter into MCICustomerHome. The bearer token sent decides whose favourites come back:
 * one from openSession yields the seeded customer's favourites, while a token no session holds
 * yields an empty list.
 */
package backend

import foundation.merci.external.data.model.MCICategoryType
import foundation.merci.external.data.model.MCICustomerHome
import foundation.merci.external.data.network.ApiRepositoryBuilder
import foundation.merci.external.data.network.FoundationApi

import okhttp3.Interceptor

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/**
 * What the start and the home rest on: the home answer parses into the app's MCICustomerHome
 * through FoundationApi.
 */
class BackendStandInTest {

    /**
     * One BackendStandIn per test, since JUnit creates a new instance of the class for each test
     * method; setUp and tearDown bracket its life.
     */
    private val standIn = BackendStandIn()

    @Before
    fun setUp() {
        standIn.start()
    }

    @After
    fun tearDown() {
        standIn.stop()
    }

    /** FoundationApi from the app's own builder, sending the token as HeaderInterceptor does. */
    private fun foundationApi(token: String): FoundationApi =
        ApiRepositoryBuilder.Builder(standIn.baseUrl)
            .interceptor(Interceptor { chain ->
                chain.proceed(chain.request().newBuilder().addHeader("Authorization", "Bearer $token").build())
            })
            .build(FoundationApi::class.java)

    @Test
    fun homeParsesIntoTheAppModelWithTheSessionCustomersFavourites() {
        // blockingGet waits on the request's Single, so the assertions below see the parsed home,
        // or the call's error is thrown and fails the test.
        val home: MCICustomerHome = foundationApi(standIn.openSession()).requestCustomerHome().blockingGet()

        // Lists compare element by element, so the home must list the merchants in the same order
        // as standIn.merchants.
        assertEquals(standIn.merchants.map { it.id }, home.merchants?.map { it.id })
        assertTrue(home.merchants.orEmpty().all { it.serviceType != null })
        assertEquals(
            listOf(Seed.VOUCHER_MERCHANT_ID, Seed.TV_RECHARGE_MERCHANT_ID),
            home.favoriteMerchants?.map { it.id }
        )
        // The !! fails the test with a NullPointerException if the home has no recharge category,
        // before getMerchants is reached.
        val recharge = home.findCategory(MCICategoryType.CELLPHONE_RECHARGE)!!
        assertTrue(home.getMerchants(recharge).any { it.id == Seed.PHONE_RECHARGE_MERCHANT_ID })
        assertNotNull(home.support?.contactUs?.availableContacts?.firstOrNull())

        // No open session holds this token, so the home still answers, but with an empty
        // favourites list.
        val anonymous = foundationApi("loopback-default-token").requestCustomerHome().blockingGet()
        assertEquals(emptyList<String>(), anonymous.favorites)
    }
}
