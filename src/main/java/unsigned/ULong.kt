/*
 * Wraps a raw 64-bit Long whose bits are read as unsigned when comparing and when converting to
 * BigInteger, Double or Float. toLong returns the stored bits, and toInt, toShort and toByte keep
 * only its low bits.
 */
package unsigned

import java.math.BigInteger

data class ULong(internal val data: Long = 0): Number(), Comparable<ULong> {
   /**
    * Any Number is converted through toLong, so a fractional value loses its fraction.
    */
   constructor(`value`: Number): this(value.toLong())

   override fun compareTo(other: ULong): Int {
      // Compares unsigned, so a stored -1 sorts above 1 because it stands for 2^64 - 1.
      return java.lang.Long.compareUnsigned(this.data, other.toLong())
   }   

   fun toBigInteger(): BigInteger {
      // Going through the unsigned decimal string makes values with the top bit set positive, so a
      // stored -1 gives 18446744073709551615.
      return BigInteger(java.lang.Long.toUnsignedString(this.data))
   }

   override fun toByte(): Byte {
      return this.data.toInt().toByte()
   }

   override fun toDouble(): Double {
      return this.toBigInteger().toDouble()
   }

   override fun toFloat(): Float {
      return this.toBigInteger().toFloat()
   }

   override fun toInt(): Int {
      return this.data.toInt()
   }

   override fun toLong(): Long {
      return this.data
   }

   override fun toShort(): Short {
      return this.data.toInt().toShort()
   }

   override fun toString(): String {
      return "Ulong(v=" + this.data + ")"
   }

   companion object {
      val MIN: BigInteger = BigInteger.ZERO
      // largest unsigned 64-bit value
      val MAX: BigInteger = BigInteger("18446744073709551615")
   }
}
