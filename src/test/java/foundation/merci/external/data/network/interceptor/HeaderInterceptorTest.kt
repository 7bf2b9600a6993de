/*
 * Sends one request through an OkHttpClient whose only interceptor is HeaderInterceptor to a
 * MockWebServer, then reads back the headers the server received. The call helper resets
 * Foundation.params, whose client ID, secret and device ID come back as headers. The server
 * answers with a Utc-Server-Time header set a given number of seconds off the local clock. The
 * tests then check the headers and the clock offset FoundationPreferences keeps: 120 s ahead is
 * stored, 0 s leaves none. With a SecurityProvider, an encrypted x-session-id header is added.
 */
package foundation.merci.external.data.network.interceptor

import foundation.merci.external.ClientType
import foundation.merci.external.Environment
import foundation.merci.external.Foundation
import foundation.merci.external.data.FoundationPreferences
import foundation.merci.external.data.security.SecurityProvider

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HeaderInterceptorTest {

    private val server = MockWebServer()
    private lateinit var preferences: FoundationPreferences

    @Before
    fun setUp() {
        server.start()
        // The interceptor gets this same preferences object, so the offset it records can be read
        // back here.
        preferences = FoundationPreferences(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    private fun call(securityProvider: SecurityProvider?, serverClockAhead: Long) {
        Foundation.params = Foundation.Params(
            environment = Environment.SANDBOX,
            type = ClientType.APP,
            clientId = "client-7",
            clientSecret = "secret-7",
            deviceId = "device-42",
            appId = "app.merci",
            appHashSignature = "ABCDEF",
            securityProvider = securityProvider
        )
        // Seconds since the epoch. With serverClockAhead 120, the server claims to be two minutes
        // ahead of this machine.
        val serverTime = System.currentTimeMillis() / 1000 + serverClockAhead
        server.enqueue(MockResponse().setBody("{}").addHeader("Utc-Server-Time", serverTime))
        val client = OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor(preferences, "default-token", "Merci/1.0 Phone/x86/15"))
            .build()
        // execute runs synchronously, so the response header has been handled when call returns;
        // close releases the response body.
        client.newCall(Request.Builder().url(server.url("/api/v1/customers/home")).build()).execute().close()
    }

    @Test
    fun withoutSessionSendsDefaultTokenAndClientHeadersAndKeepsServerClockOffset() {
        call(securityProvider = null, serverClockAhead = 120)

        val request = server.takeRequest()
        assertEquals("Bearer default-token", request.getHeader("Authorization"))
        assertEquals("Merci/1.0 Phone/x86/15", request.getHeader("User-Agent"))
        assertEquals("client-7", request.getHeader("Client-Id"))
        assertEquals("secret-7", request.getHeader("Client-Secret"))
        assertEquals("device-42", request.getHeader("Device-Id"))
        // Without a SecurityProvider, no session header is sent.
        assertNull(request.getHeader("x-session-id"))
        // 120 s ahead is past the 31 s tolerance, so the offset is kept for the account token.
        assertEquals(120f, preferences.getTimeDiffInSeconds(), 2f)
    }

    @Test
    fun securityProviderAddsEncryptedSessionHeader() {
        call(securityProvider = object : SecurityProvider {
            override fun getSessionToken(): String = "session-token"
        }, serverClockAhead = 0)

        // The !! fails the test here if the interceptor added no session header.
        val sessionHeader = server.takeRequest().getHeader("x-session-id")!!
        // One RSA-4096 block, Base64 without line breaks: 684 characters, no plain token.
        assertEquals(684, sessionHeader.length)
        assertTrue(!sessionHeader.contains("session-token"))
        // A clock within 31 s clears the offset.
        assertEquals(0f, preferences.getTimeDiffInSeconds(), 0f)
    }
}
