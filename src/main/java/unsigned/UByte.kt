/*
 * Wraps a raw signed Byte as a Number. toByte returns the stored bits unchanged, while toInt,
 * toLong, toShort and the floating conversions go through UnsignedBytesKt helpers.
 */
package unsigned

data class UByte(internal val data: Byte = 0): Number() { constructor(`value`: Number): this(value.toByte())
   fun and(v: Int): UByte {
      // The Int result is passed to the Number constructor, which keeps only its low 8 bits
      // through toByte.
      return UByte(v and this.toInt())
   }

   override fun toByte(): Byte {
      return this.data
   }

   override fun toDouble(): Double {
      return this.toInt().toDouble()
   }

   override fun toFloat(): Float {
      return this.toInt().toFloat()
   }

   override fun toInt(): Int {
      return UnsignedBytesKt.byteToInt(this.data)
   }

   override fun toLong(): Long {
      return UnsignedBytesKt.byteToLong(this.data)
   }

   override fun toShort(): Short {
      return UnsignedBytesKt.byteToInt(this.data).toShort()
   }

   override fun toString(): String {
      // Prints the raw signed byte, not the toInt value.
      return "Ubyte(v=" + this.data + ")"
   }
}
