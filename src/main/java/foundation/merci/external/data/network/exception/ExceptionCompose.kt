package foundation.merci.external.data.network.exception

import foundation.merci.external.exception.ExceptionError
import foundation.merci.external.exception.ExceptionType

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Turns the errors of an API call into ExceptionError, for screens that tell errors apart by
 * ExceptionType: a 401 becomes AUTHENTICATION, no connection NETWORK, any other error answer
 * SERVER_ERROR with the title and message of its body, and anything else UNKNOWN. An
 * ExceptionError passes unchanged.
 */
object ExceptionCompose {

    fun <T> composeRetrofitRxAdapterHttpException(): ExceptionTransformer<T> = ExceptionTransformer()

    fun toExceptionError(throwable: Throwable): ExceptionError {
        if (throwable is ExceptionError) return throwable
        val error = ErrorHandlingCallAdapterFactory.asMerciHttpException(throwable) as? MerciHttpException
            ?: return ExceptionError(ExceptionType.UNKNOWN, throwable = throwable)
        val type = when (error.type) {
            MerciHttpErrorType.SERVER_ERROR_UNAUTHORIZED -> ExceptionType.AUTHENTICATION
            MerciHttpErrorType.CONNECTION_ERROR -> ExceptionType.NETWORK
            MerciHttpErrorType.UNKNOWN -> ExceptionType.UNKNOWN
            else -> ExceptionType.SERVER_ERROR
        }
        val response = error.httpError?.let {
            ExceptionError.ErrorResponse(
                title = it.alert?.errorTitle,
                message = it.alert?.errorMessage ?: it.message
            )
        }
        return ExceptionError(type, response, throwable = error)
    }

    /**
     * Works with Single, Observable and Completable.
     */
    class ExceptionTransformer<T> internal constructor() :
        SingleTransformer<T, T>, ObservableTransformer<T, T>, CompletableTransformer {

        override fun apply(upstream: Single<T>): SingleSource<T> =
            upstream.onErrorResumeNext { e: Throwable -> Single.error(toExceptionError(e)) }

        override fun apply(upstream: Observable<T>): ObservableSource<T> =
            upstream.onErrorResumeNext { e: Throwable -> Observable.error(toExceptionError(e)) }

        override fun apply(upstream: Completable): CompletableSource =
            upstream.onErrorResumeNext { e: Throwable -> Completable.error(toExceptionError(e)) }
    }
}
