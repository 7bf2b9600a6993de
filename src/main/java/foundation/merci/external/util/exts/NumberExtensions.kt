/*
 * Small extension properties convert numbers, booleans, chars and strings into Byte, Short, Int,
 * Long, Float, Double or Char. The Any.to* properties check the runtime type and pass the value on
 * to those same properties. ByteArray get/set helpers read and write fixed-width integers at an
 * index in either byte order, with big-endian as the default. InputStream helpers read the same
 * widths one byte at a time. Infix shift and bitwise operators on Byte and Short widen the value
 * to Int, apply the operation, then narrow it back, so any bits above the type's width are
 * dropped.
 */
package foundation.merci.external.util.exts

import java.io.IOException
import java.io.InputStream
import java.math.BigInteger

val Number.b: Byte get() = toByte()

val Boolean.b: Byte get() = (if (this) 1 else 0).b

val Char.b: Byte get() = code.toByte()

/**
 * Parses decimal text only, with no "0x" handling, and throws NumberFormatException for text out
 * of Byte range such as "200".
 */
val String.b: Byte get() = toByte()

val Number.s: Short get() = toShort()

val Boolean.s: Short get() = (if (this) 1 else 0).s

val Char.s: Short get() = code.toShort()

val String.s: Short get() = toShort()

val Number.i: Int get() = toInt()

val Boolean.i: Int get() = if (this) 1 else 0

val Char.i: Int get() = code

// Accepts decimal or "0x"-prefixed hexadecimal text
val String.i: Int
    get() = if (startsWith("0x")) substring(2).toInt(16) else toInt()

/**
 * The value is truncated to Int first, so 0.5 gives 0 and therefore false.
 */
val Number.bool: Boolean get() = i != 0

val Number.L: Long get() = toLong()

val Boolean.L: Long get() = if (this) 1L else 0L

val Char.L: Long get() = code.toLong()

// Falls back to BigInteger parsing (truncated to 64 bits) when the text does not fit a Long
val String.L: Long
    get() = try {
        if (startsWith("0x")) substring(2).toLong(16) else toLong()
    } catch (e: NumberFormatException) {
        // BigInteger is a Number, so bi.L is toLong, which keeps the low 64 bits:
        // "0xFFFFFFFFFFFFFFFF" overflows toLong(16) and comes back here as -1. Text that is not a
        // number at all throws again from BigInteger.
        bi.L
    }

/**
 * Only a leading lowercase "0x" selects base 16, so "-0x10" and "0X10" go to the decimal parser.
 */
val String.bi: BigInteger
    get() = if (startsWith("0x")) BigInteger(substring(2), 16) else BigInteger(this)

val Number.f: Float get() = toFloat()

val Boolean.f: Float get() = if (this) 1.0F else 0.0F

val Char.f: Float get() = code.toFloat()

val String.f: Float get() = toFloat()

val Number.d: Double get() = toDouble()

val Boolean.d: Double get() = if (this) 1.0 else 0.0

val Char.d: Double get() = code.toDouble()

val String.d: Double get() = toDouble()

/**
 * The value is truncated to Int, then only its low 16 bits become the char code.
 */
val Number.c: Char get() = toInt().toChar()

/**
 * Kotlin's % keeps the sign, so 300 gives code 44, but -1 stays -1 and becomes code 0xFFFF.
 */
val Int.uc: Char get() = (this % 256).c

fun ByteArray.getShort(index: Int, bigEndian: Boolean = true): Short {
    // Each byte is masked with 0xFF so that a negative byte does not sign-extend into the other
    // byte. For [0x12, 0x34], big-endian gives 0x1234 and little-endian gives 0x3412.
    val short =
        if (bigEndian) this[index + 1].i and 0xFF or (this[index].i and 0xFF shl 8)
        else this[index].i and 0xFF or (this[index + 1].i and 0xFF shl 8)
    return short.s
}

// Returns the value only when it is null or -1, otherwise null
fun Int?.invalidIndex(): Int? {
    if (this != null && this != -1) return null
    return this
}

/**
 * The complement of invalidIndex. Any value other than null or -1 passes through, including other
 * negative numbers.
 */
fun Int?.validIndex(): Int? {
    if (this == null) return null
    if (this == -1) return null
    return this
}

fun Char.shl(bits: Int): Int = i shl bits

operator fun Char.compareTo(other: Int): Int = i.compareTo(other)

/**
 * The byte shifted by 24 lands in bit 31, so the result is negative when that byte is 0x80 or
 * higher.
 */
fun ByteArray.getInt(index: Int, bigEndian: Boolean = true): Int =
    if (bigEndian) this[index + 3].i and 0xFF or (this[index + 2].i and 0xFF shl 8) or (this[index + 1].i and 0xFF shl 16) or (this[index].i and 0xFF shl 24)
    else this[index].i and 0xFF or (this[index + 1].i and 0xFF shl 8) or (this[index + 2].i and 0xFF shl 16) or (this[index + 3].i and 0xFF shl 24)

/**
 * Byte.L sign-extends, so each byte is masked with 0xFFL before shifting. Without the mask, a byte
 * such as 0xFF would set all the higher bits.
 */
fun ByteArray.getLong(index: Int, bigEndian: Boolean = true): Long =
    if (bigEndian) this[index + 7].L and 0xFFL or (this[index + 6].L and 0xFFL shl 8) or (this[index + 5].L and 0xFFL shl 16) or
            (this[index + 4].L and 0xFFL shl 24) or (this[index + 3].L and 0xFFL shl 32) or (this[index + 2].L and 0xFFL shl 40) or
            (this[index + 1].L and 0xFFL shl 48) or (this[index].L and 0xFFL shl 56)
    else this[index].L and 0xFFL or (this[index + 1].L and 0xFFL shl 8) or (this[index + 2].L and 0xFFL shl 16) or
            (this[index + 3].L and 0xFFL shl 24) or (this[index + 4].L and 0xFFL shl 32) or (this[index + 5].L and 0xFFL shl 40) or
            (this[index + 6].L and 0xFFL shl 48) or (this[index + 7].L and 0xFFL shl 56)

/**
 * This is the inverse of getShort: getShort(index, e) after setShort(index, v, e) returns v. The
 * array must have room at index and index + 1.
 */
fun ByteArray.setShort(index: Int, value: Short, bigEndian: Boolean = true) {
    val intValue = value.i
    if (bigEndian) {
        this[index + 1] = (intValue and 0xFF).b
        this[index] = (intValue ushr 8 and 0xFF).b
    } else {
        this[index] = (intValue and 0xFF).b
        this[index + 1] = (intValue ushr 8 and 0xFF).b
    }
}

fun ByteArray.setInt(index: Int, value: Int, bigEndian: Boolean = true) {
    if (bigEndian) {
        this[index + 3] = (value and 0xFF).b
        this[index + 2] = (value ushr 8 and 0xFF).b
        this[index + 1] = (value ushr 16 and 0xFF).b
        this[index] = (value ushr 24 and 0xFF).b
    } else {
        this[index] = (value and 0xFF).b
        this[index + 1] = (value ushr 8 and 0xFF).b
        this[index + 2] = (value ushr 16 and 0xFF).b
        this[index + 3] = (value ushr 24 and 0xFF).b
    }
}

fun ByteArray.setLong(index: Int, value: Long, bigEndian: Boolean = true) {
    if (bigEndian) {
        this[index + 7] = (value and 0xFFL).b
        this[index + 6] = (value ushr 8 and 0xFFL).b
        this[index + 5] = (value ushr 16 and 0xFFL).b
        this[index + 4] = (value ushr 24 and 0xFFL).b
        this[index + 3] = (value ushr 32 and 0xFFL).b
        this[index + 2] = (value ushr 40 and 0xFFL).b
        this[index + 1] = (value ushr 48 and 0xFFL).b
        this[index] = (value ushr 56 and 0xFFL).b
    } else {
        this[index] = (value and 0xFFL).b
        this[index + 1] = (value ushr 8 and 0xFFL).b
        this[index + 2] = (value ushr 16 and 0xFFL).b
        this[index + 3] = (value ushr 24 and 0xFFL).b
        this[index + 4] = (value ushr 32 and 0xFFL).b
        this[index + 5] = (value ushr 40 and 0xFFL).b
        this[index + 6] = (value ushr 48 and 0xFFL).b
        this[index + 7] = (value ushr 56 and 0xFFL).b
    }
}

/**
 * Widening keeps the sign, so -128 shr 1 gives -64. For shl, narrowing drops overflow: 0x40 shl 1
 * gives -128.
 */
infix fun Byte.shr(other: Int): Byte = (i shr other).b

infix fun Byte.shr(other: Byte): Byte = (i shr other.i).b

infix fun Byte.shl(other: Int): Byte = (i shl other).b

infix fun Byte.shl(other: Byte): Byte = (i shl other.i).b

infix fun Short.shl(other: Int): Short = (i shl other).s

infix fun Short.shl(other: Short): Short = (i shl other.i).s

infix fun Short.shr(other: Int): Short = (i shr other).s

infix fun Short.shr(other: Short): Short = (i shr other.i).s

infix fun Byte.xor(other: Int): Byte = (i xor other).b

infix fun Short.xor(other: Int): Short = (i xor other).s

/**
 * other.L sign-extends, so a negative Int flips the upper 32 bits as well, and xor with -1 inverts
 * all 64 bits.
 */
infix fun Long.xor(other: Int): Long = this xor other.L

infix fun Byte.and(other: Int): Byte = (i and other).b

infix fun Short.and(other: Int): Short = (i and other).s

infix fun Long.and(other: Int): Long = this and other.L

operator fun Int.minus(b: Char): Int = this - b.i

operator fun Int.plus(b: Char): Int = this + b.i

infix fun Int.xor(b: Char): Int = this xor b.i

infix fun Byte.or(other: Int): Byte = (i or other).b

infix fun Short.or(other: Int): Short = (i or other).s

infix fun Long.or(other: Int): Long = this or other.L

/**
 * The branches are checked in order. Anything that is not a Number, Char, Boolean or String throws
 * ArithmeticException. A String goes through String.b, so it must be decimal text.
 */
val Any.toByte: Byte
    get() = when (this) {
        is Number -> b
        is Char -> b
        is Boolean -> b
        is String -> b
        else -> throw ArithmeticException("incompatible type")
    }

val Any.toShort: Short
    get() = when (this) {
        is Number -> s
        is Char -> s
        is Boolean -> s
        is String -> s
        else -> throw ArithmeticException("incompatible type")
    }

val Any.toInt: Int
    get() = when (this) {
        is Number -> i
        is Char -> i
        is Boolean -> i
        is String -> i
        else -> throw ArithmeticException("incompatible type")
    }

val Any.toLong: Long
    get() = when (this) {
        is Number -> L
        is Char -> L
        is Boolean -> L
        is String -> L
        else -> throw ArithmeticException("incompatible type")
    }

val Any.toFloat: Float
    get() = when (this) {
        is Number -> f
        is Char -> f
        is Boolean -> f
        is String -> f
        else -> throw ArithmeticException("incompatible type")
    }

val Any.toDouble: Double
    get() = when (this) {
        is Number -> d
        is Char -> d
        is Boolean -> d
        is String -> d
        else -> throw ArithmeticException("incompatible type")
    }

@Throws(IOException::class)
fun InputStream.short(bigEndian: Boolean = true): Int {
    val first = read()
    val second = read()

    // The result is not sign-extended: bytes 0xFF and 0xFE read big-endian give 65534, while
    // getShort would give -2 for the same bytes.
    return if (bigEndian) (first shl 8) + second
    else (second shl 8) + first
}

@Throws(IOException::class)
fun InputStream.int(bigEndian: Boolean = true): Int {
    val first = read()
    val second = read()
    val third = read()
    val fourth = read()

    // Each read() value stays within 0..255 unless it is -1, so the shifted parts occupy separate
    // bits and + acts like or.
    return if (bigEndian) (first shl 24) + (second shl 16) + (third shl 8) + fourth
    else (fourth shl 24) + (third shl 16) + (second shl 8) + first
}

// The first int read is taken as the lower half, the second as the higher half
@Throws(IOException::class)
fun InputStream.long(bigEndian: Boolean = true): Long {
    val lower = int(bigEndian)
    val higher = int(bigEndian)
    // lower is sign-extended when it is widened. A lower half with its top bit set therefore
    // reduces the upper 32 bits by one: halves of 0 and 0x80000000 give -2147483648.
    return (higher.L shl 32) + lower
}

@Throws(IOException::class)
fun InputStream.byte(): Byte = read().b
