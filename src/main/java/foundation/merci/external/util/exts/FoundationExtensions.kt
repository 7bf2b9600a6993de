/*
 * Adds shared helpers for reactive streams and device locations. Each stream type gets an io() and
 * a mainThread() that put subscription, disposal and downstream delivery on a single scheduler.
 * Because subscribeOn and observeOn name the same scheduler, the upstream work and the subscriber
 * callbacks run on that scheduler's threads. mainThread() therefore runs the source's own work on
 * the Android main thread too, not just the result handling. toMCILocation copies the fields of a
 * platform Location that the app's location model keeps.
 */
package foundation.merci.external.util.exts

import android.location.Location
import foundation.merci.external.data.model.MCILocation
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Returns an UInt value at [index] in the byte array.
 *
 * If the value is true, the order of bytes is big-endian: the most significant byte is first in the sequence.
 * Otherwise, the order of bytes is little-endian: the most significant byte is last in the sequence.
 */
fun ByteArray.getUint(index: Int, bigEndian: Boolean = true): unsigned.UInt =
    unsigned.UnsignedIntsKt.toUInt(getInt(index, bigEndian))

/**
 * Sets subscribeOn, unsubscribeOn and observeOn to the RxJava io scheduler, so the source runs
 * there, its disposal runs there, and completion or error events are also delivered there. Callers
 * that touch views must switch threads themselves, for example with mainThread().
 */
fun Completable.io(): Completable =
    subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io())

/**
 * Sets all three operators to the Android main thread. Any blocking work inside the source will
 * block the UI thread, so this suits only light sources whose results update views.
 */
fun Completable.mainThread(): Completable =
    subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).unsubscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

/**
 * Applies the same io-scheduler triple to a Single. Success and error are delivered on an io
 * thread.
 */
fun <T> Single<T>.io(): Single<T> =
    subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io())

fun <T> Single<T>.mainThread(): Single<T> =
    subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).unsubscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

fun <T> Maybe<T>.io(): Maybe<T> =
    subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io())

fun <T> Maybe<T>.mainThread(): Maybe<T> =
    subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).unsubscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

fun <T> Observable<T>.io(): Observable<T> =
    subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io())

fun <T> Observable<T>.mainThread(): Observable<T> =
    subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).unsubscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

fun <T> Flowable<T>.io(): Flowable<T> =
    subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io())

fun <T> Flowable<T>.mainThread(): Flowable<T> =
    subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).unsubscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

/**
 * Copies only latitude, longitude and accuracy, so altitude, speed, bearing and timestamp are
 * dropped. Accuracy is a Float in metres and is widened to Double, so a value of 12.5f becomes
 * 12.5.
 */
fun Location.toMCILocation(): MCILocation =
    MCILocation(
        latitude = this.latitude,
        longitude = this.longitude,
        horizontalAccuracy = this.accuracy.toDouble()
    )
