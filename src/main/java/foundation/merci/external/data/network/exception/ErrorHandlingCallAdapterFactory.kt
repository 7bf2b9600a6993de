package foundation.merci.external.data.network.exception

import com.google.gson.GsonBuilder

import foundation.merci.external.data.parser.createCustomGson
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.event.UnauthorizedEvent
import foundation.merci.external.session.SessionManager

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException
import java.net.ConnectException
import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Wraps Retrofit's RxJava2 call adapter so an API call fails with MerciHttpException instead of
 * Retrofit's own errors: an error answer becomes its HTTP code, the type that code maps to, and
 * the parsed error body; a server that refuses the connection (down) becomes OFFLINE_SERVER, any
 * other failure to reach it CONNECTION_ERROR, both with code 0. Any other error passes unchanged.
 * A 401 to a call that carried the current session means the server dropped that session: the
 * app's callbacks hear UnauthorizedEvent, on the main thread, once per session.
 */
class ErrorHandlingCallAdapterFactory private constructor(
    private val original: RxJava2CallAdapterFactory
) : CallAdapter.Factory() {

    companion object {
        @JvmStatic
        fun create(): ErrorHandlingCallAdapterFactory =
            ErrorHandlingCallAdapterFactory(RxJava2CallAdapterFactory.create())

        private val gson by lazy { GsonBuilder().createCustomGson() }

        /**
         * A body that is empty or not the expected JSON gives no httpError.
         */
        internal fun asMerciHttpException(throwable: Throwable): Throwable = when (throwable) {
            is MerciHttpException -> throwable
            is HttpException -> MerciHttpException(
                code = throwable.code(),
                type = MerciHttpErrorType.fromHttpErrorCode(throwable.code()),
                httpError = parseError(throwable),
                throwable = throwable
            ).also { if (it.code == 401) reportLapsedSession(throwable, it) }
            is ConnectException -> MerciHttpException(
                type = MerciHttpErrorType.OFFLINE_SERVER,
                throwable = throwable
            )
            is IOException -> MerciHttpException(
                type = MerciHttpErrorType.CONNECTION_ERROR,
                throwable = throwable
            )
            else -> throwable
        }

        /** The token of the last session whose lapse was reported. */
        private var lapsedToken: String? = null

        // A 401 to a call without the session (a wrong password at sign-in) is left to its screen.
        private fun reportLapsedSession(exception: HttpException, error: MerciHttpException) {
            val token = SessionManager.session?.token ?: return
            val request = exception.response()?.raw()?.request ?: return
            if (request.header("Authorization") != "Bearer $token") return
            synchronized(this) {
                if (token == lapsedToken) return
                lapsedToken = token
            }
            AndroidSchedulers.mainThread().scheduleDirect {
                EventDispatcher.dispatchEvent(UnauthorizedEvent(request.url.toString(), error))
            }
        }

        private fun parseError(exception: HttpException): MerciHttpError? = try {
            exception.response()?.errorBody()?.string()
                ?.takeIf { it.isNotBlank() }
                ?.let { gson.fromJson(it, MerciHttpError::class.java) }
        } catch (e: Exception) {
            null
        }
    }

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        @Suppress("UNCHECKED_CAST")
        val adapter = original.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>?
            ?: return null
        return ErrorHandlingCallAdapter(adapter)
    }

    private class ErrorHandlingCallAdapter<R>(
        private val wrapped: CallAdapter<R, Any>
    ) : CallAdapter<R, Any> {

        override fun responseType(): Type = wrapped.responseType()

        @Suppress("UNCHECKED_CAST")
        override fun adapt(call: Call<R>): Any {
            return when (val adapted = wrapped.adapt(call)) {
                is Single<*> -> (adapted as Single<Any>)
                    .onErrorResumeNext { e: Throwable -> Single.error<Any>(asMerciHttpException(e)) }
                is Observable<*> -> (adapted as Observable<Any>)
                    .onErrorResumeNext { e: Throwable -> Observable.error<Any>(asMerciHttpException(e)) }
                is Completable -> adapted
                    .onErrorResumeNext { e: Throwable -> Completable.error(asMerciHttpException(e)) }
                is Maybe<*> -> (adapted as Maybe<Any>)
                    .onErrorResumeNext { e: Throwable -> Maybe.error<Any>(asMerciHttpException(e)) }
                is Flowable<*> -> (adapted as Flowable<Any>)
                    .onErrorResumeNext { e: Throwable -> Flowable.error<Any>(asMerciHttpException(e)) }
                else -> adapted
            }
        }
    }
}
