package foundation.merci.external.util.exts

import android.location.Location
import foundation.merci.external.data.model.MCILocation
import m.c.b
import m.c.g
import m.c.h
import m.c.k_2
import m.c.o_2

/**
 * Returns an UInt value at [index] in the byte array.
 *
 * If the value is true, the order of bytes is big-endian: the most significant byte is first in the sequence.
 * Otherwise, the order of bytes is little-endian: the most significant byte is last in the sequence.
 */
fun ByteArray.getUint(index: Int, bigEndian: Boolean = true): s.d =
    s.b.a(getInt(index, bigEndian))

/**
 * io and mainThread each pass one value to all three calls, so every stage gets the same argument.
 */
fun b.io(): b =
    p(m.c.c0.a.b()).s(m.c.c0.a.b()).k(m.c.c0.a.b())

fun b.mainThread(): b =
    p(m.c.u.c.a.a()).s(m.c.u.c.a.a())
        .k(m.c.u.c.a.a())

fun <T> o_2<T>.io(): o_2<T> =
    y(m.c.c0.a.b()).z(m.c.c0.a.b()).t(m.c.c0.a.b())

fun <T> o_2<T>.mainThread(): o_2<T> =
    y(m.c.u.c.a.a()).z(m.c.u.c.a.a())
        .t(m.c.u.c.a.a())

fun <T> h<T>.io(): h<T> =
    h(m.c.c0.a.b()).j(m.c.c0.a.b()).d(m.c.c0.a.b())

fun <T> h<T>.mainThread(): h<T> =
    h(m.c.u.c.a.a()).j(m.c.u.c.a.a())
        .d(m.c.u.c.a.a())

fun <T> k_2<T>.io(): k_2<T> =
    N(m.c.c0.a.b()).T(m.c.c0.a.b()).B(m.c.c0.a.b())

fun <T> k_2<T>.mainThread(): k_2<T> =
    N(m.c.u.c.a.a()).T(m.c.u.c.a.a())
        .B(m.c.u.c.a.a())

fun <T> g<T>.io(): g<T> =
    h(m.c.c0.a.b()).j(m.c.c0.a.b()).b(m.c.c0.a.b())

fun <T> g<T>.mainThread(): g<T> =
    h(m.c.u.c.a.a()).j(m.c.u.c.a.a())
        .b(m.c.u.c.a.a())

/**
 * Only latitude, longitude and accuracy carry over; altitude, bearing, speed and time are dropped.
 */
fun Location.toMCILocation(): MCILocation =
    MCILocation(
        latitude = this.latitude,
        longitude = this.longitude,
        accuracy = this.accuracy
    )
