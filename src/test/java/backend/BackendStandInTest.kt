package backend

import com.google.gson.GsonBuilder

import foundation.merci.external.data.model.MCICategoryType
import foundation.merci.external.data.model.MCICustomerHome
import foundation.merci.external.data.network.ApiRepositoryBuilder
import foundation.merci.external.data.network.FoundationApi
import foundation.merci.external.data.network.exception.MerciHttpError
import foundation.merci.external.data.parser.createCustomGson

import config.contract.loader.ContractLoader

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/**
 * The rules the start, home and logout jobs rest on: the home answer parses into the app's
 * MCICustomerHome through FoundationApi, and a revoke ends the session once.
 */
class BackendStandInTest {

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

    private fun revoke(token: String) = OkHttpClient().newCall(
        Request.Builder()
            .url(standIn.baseUrl + "api/v1/customers/authentication/revoke")
            .header("Authorization", "Bearer $token")
            .post(ByteArray(0).toRequestBody())
            .build()
    ).execute()

    @Test
    fun startPointsTheContractAtTheStandIn() {
        assertEquals(standIn.port.toString(), System.getProperty(ContractLoader.PORT_PROPERTY))
    }

    @Test
    fun homeParsesIntoTheAppModelWithTheSessionCustomersFavourites() {
        val home: MCICustomerHome = foundationApi(standIn.openSession()).requestCustomerHome().blockingGet()

        assertEquals(standIn.merchants.map { it.id }, home.merchants?.map { it.id })
        assertTrue(home.merchants.orEmpty().all { it.serviceType != null })
        assertEquals(
            listOf(Seed.VOUCHER_MERCHANT_ID, Seed.TV_RECHARGE_MERCHANT_ID),
            home.favoriteMerchants?.map { it.id }
        )
        val recharge = home.findCategory(MCICategoryType.CELLPHONE_RECHARGE)!!
        assertTrue(home.getMerchants(recharge).any { it.id == Seed.PHONE_RECHARGE_MERCHANT_ID })
        assertNotNull(home.support?.contactUs?.availableContacts?.firstOrNull())

        val anonymous = foundationApi("loopback-default-token").requestCustomerHome().blockingGet()
        assertEquals(emptyList<String>(), anonymous.favorites)
    }

    @Test
    fun revokeEndsTheSessionAndASecondRevokeIsRefused() {
        val token = standIn.openSession()

        revoke(token).use { assertEquals(204, it.code) }
        assertFalse(standIn.sessions.containsKey(token))

        revoke(token).use { answer ->
            assertEquals(401, answer.code)
            val error = GsonBuilder().createCustomGson().fromJson(answer.body!!.string(), MerciHttpError::class.java)
            assertNotNull(error.alert?.errorMessage)
        }
    }
}
