/*
 * Builds a Retrofit client on a local MockWebServer with ErrorHandlingCallAdapterFactory, so a
 * failed call of HomeApi arrives as MerciHttpException. The failure helper runs the Single, waits
 * for it to end and requires exactly one error of that type. One test checks that a 401 with a
 * JSON body maps to SERVER_ERROR_UNAUTHORIZED and keeps the parsed code and alert. The other
 * checks that a 423 without a body and a refused connection both become OFFLINE_SERVER.
 */
package foundation.merci.external.data.network.exception

import io.reactivex.Single

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

class ErrorHandlingCallAdapterFactoryTest {

    private interface HomeApi {
        @GET("/api/v1/customers/home")
        fun home(): Single<Map<String, Any>>
    }

    /**
     * One server per test instance; setUp must start it before server.url is read for the base
     * URL.
     */
    private val server = MockWebServer()
    private lateinit var api: HomeApi

    @Before
    fun setUp() {
        server.start()
        api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(HomeApi::class.java)
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    private fun failure(): MerciHttpException {
        // test() subscribes, await() blocks until the Single ends, and single() fails unless there
        // is exactly one error.
        val error = api.home().test().await().errors().single()
        assertTrue("got $error", error is MerciHttpException)
        return error as MerciHttpException
    }

    @Test
    fun errorAnswerBecomesMerciHttpExceptionWithParsedBody() {
        server.enqueue(MockResponse().setResponseCode(401).setBody(
            """{"code": "SESSION_EXPIRED", "message": "Session expired",
               "alert": {"error-title": "Sign in again", "error-message": "Your session ended",
                         "dismiss-title": "OK", "show-support-button": true}}"""
        ))

        val exception = failure()
        assertEquals(401, exception.code)
        assertEquals(MerciHttpErrorType.SERVER_ERROR_UNAUTHORIZED, exception.type)
        assertEquals("SESSION_EXPIRED", exception.httpError?.code)
        assertEquals(
            MerciHttpErrorAlert("Sign in again", "Your session ended", "OK", true),
            exception.httpError?.alert
        )
    }

    @Test
    fun offlineServerWithoutBodyAndUnreachableServer() {
        // A 423 with no body: the type is still OFFLINE_SERVER, and httpError stays null because
        // there is nothing to parse.
        server.enqueue(MockResponse().setResponseCode(423))
        val offline = failure()
        assertEquals(MerciHttpErrorType.OFFLINE_SERVER, offline.type)
        assertNull(offline.httpError)

        // a server that is down refuses the connection: the same notice
        server.shutdown()
        // The connection fails before any response arrives, so there is no HTTP status and the
        // code is 0.
        val down = failure()
        assertEquals(0, down.code)
        assertEquals(MerciHttpErrorType.OFFLINE_SERVER, down.type)
    }
}
