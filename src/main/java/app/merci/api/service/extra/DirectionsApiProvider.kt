/*
 * Lazily builds one OkHttpClient with 60-second connect, read and write timeouts, then one
 * Retrofit instance over it, and creates ServiceMarker implementations from that Retrofit. Both
 * are cached in fields, so repeated calls reuse them. The client must exist before Retrofit is
 * built.
 */
package app.merci.api.service.extra

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class DirectionsApiProvider {
    private var retrofit: Retrofit? = null
    private var httpClient: OkHttpClient? = null

    private fun buildHttpClient() {
        httpClient = OkHttpClient().newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    fun createDirectionsApi(): ServiceMarker {
        if (httpClient == null) {
            buildHttpClient()
        }
        // Built once, with an RxJava2 call adapter and a Gson converter, so its base URL and
        // client stay fixed after the first call.
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .baseUrl("https://maps.googleapis.com/maps/api/")
                .client(httpClient!!)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build()
        }
        // Each call returns a fresh service proxy, but all proxies share the cached Retrofit and
        // client.
        return retrofit!!.create(ServiceMarker::class.java)
    }
}
