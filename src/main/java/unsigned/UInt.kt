package unsigned

data class UInt(internal val data: Int = 0): Number() {
   fun and(v: Int): UInt {
      // Both operands are Int, so no bits are lost when the result is wrapped.
      return UInt(v and this.data)
   }

   override fun toByte(): Byte {
      return this.data.toByte()
   }

   override fun toDouble(): Double {
      return this.toLong().toDouble()
   }

   override fun toFloat(): Float {
      return this.toLong().toFloat()
   }

   override fun toInt(): Int {
      return this.data
   }

   override fun toLong(): Long {
      return UnsignedIntsKt.uintToLong(this.data)
   }

   override fun toShort(): Short {
      return this.data.toShort()
   }

   override fun toString(): String {
      // Prints the raw signed Int, not the toLong value.
      return "Uint(v=" + this.data + ")"
   }
}
