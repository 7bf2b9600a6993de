/*
 * Checks that UInt, UByte and ULong read their stored bits as unsigned when converting, masking
 * and comparing.
 */
package unsigned

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigInteger

class UnsignedTest {

    @Test
    fun intsAndBytesReadTheirBitsAsUnsigned() {
        assertEquals(4294967295L, UInt(-1).toLong())
        assertEquals(255, UByte((-1).toByte()).toInt())
        // 300 keeps only its low eight bits: 300 - 256 = 44.
        assertEquals(44, UByte(300).toInt())
        assertEquals(0x0F, UInt(0xFF).and(0x0F).toInt())
    }

    @Test
    fun longsCompareAndConvertAsUnsigned() {
        val max = ULong(-1L)
        assertEquals(ULong.MAX, max.toBigInteger())
        // All 64 bits set must rank above the largest signed long.
        assertTrue(max > ULong(Long.MAX_VALUE))
        assertEquals(BigInteger("18446744073709551615").toDouble(), max.toDouble(), 0.0)
    }
}
