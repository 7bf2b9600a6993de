/*
 * Builds Retrofit API proxies over an OkHttp client with 60-second timeouts, caller-supplied
 * interceptors, SHA-256 certificate pins for the base URL's host, and a logging interceptor.
 * Callers configure the nested Builder and call build, which creates a fresh ApiRepositoryBuilder
 * and asks it for the API. buildApi lazily creates the OkHttp client first and then the Retrofit
 * instance, which uses that client with the error-handling call adapter and a custom Gson
 * converter.
 */
package foundation.merci.external.data.network

import android.net.Uri

import com.google.gson.GsonBuilder

import foundation.merci.external.data.network.exception.ErrorHandlingCallAdapterFactory
import foundation.merci.external.data.parser.createCustomGson

import java.util.concurrent.TimeUnit

import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiRepositoryBuilder private constructor(
    private val baseUrl: String,
    private val interceptors: MutableList<Interceptor> = arrayListOf(),
    private val certificatesEncoded: List<String>,
    private val logLevel: HttpLoggingInterceptor.Level
) {
    companion object {
        /**
         * Seconds, applied alike to the connect, read and write timeouts.
         */
        private const val REQUEST_TIMEOUT = 60
    }

    private var retrofit: Retrofit? = null
    private var okHttpClient: OkHttpClient? = null

    private fun initOkHttp() {
        val httpClient = OkHttpClient().newBuilder()
            .connectTimeout(REQUEST_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(REQUEST_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(REQUEST_TIMEOUT.toLong(), TimeUnit.SECONDS)

        // Custom interceptors run in the order they were added, before the logging interceptor
        // added below.
        interceptors.map { interceptor ->
            httpClient.addInterceptor(interceptor)
        }

        val hostname = Uri.parse(baseUrl).host
        val certificatePinner = CertificatePinner.Builder()

        // Each hash becomes a sha256/ pin for this host only, so other hosts reached by this
        // client are not pinned.
        certificatesEncoded.map { cerSHA265 ->
            certificatePinner.add(hostname ?: "", "sha256/$cerSHA265")
        }

        httpClient.certificatePinner(certificatePinner.build())

        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = logLevel

        // Added last, so logged requests include headers set by the earlier interceptors.
        httpClient.addInterceptor(loggingInterceptor)

        okHttpClient = httpClient.build()
    }

    fun <T> buildApi(apiClass: Class<T>): T {
        // The client must exist before Retrofit is built, since the Retrofit step dereferences it
        // with !!.
        if (okHttpClient == null) initOkHttp()
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient!!)
                .addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().createCustomGson()))
                .build()
        }
        return retrofit!!.create(apiClass)
    }

    data class Builder(private var baseUrl: String) {

        private var interceptors: MutableList<Interceptor> = arrayListOf()
        private var certificatesEncoded: MutableList<String> = arrayListOf()
        private var logLevel: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.NONE

        fun interceptor(vararg interceptor: Interceptor): Builder {
            interceptors.addAll(interceptor.toMutableList())
            return this
        }

        fun certificateSHA256Encoded(vararg certificatesEncoded: String): Builder {
            // Replaces any earlier pins, unlike interceptor, which appends.
            this.certificatesEncoded = certificatesEncoded.toMutableList()
            return this
        }

        fun logLevel(level: HttpLoggingInterceptor.Level): Builder {
            logLevel = level
            return this
        }

        fun <T> build(apiClass: Class<T>): T {
            return ApiRepositoryBuilder(
                baseUrl = baseUrl,
                interceptors = interceptors,
                certificatesEncoded = certificatesEncoded,
                logLevel = logLevel
            ).buildApi(apiClass)
        }
    }
}
