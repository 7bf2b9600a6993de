/*
 * Wraps ints as UInt and reads an int's bits as an unsigned long.
 */
package unsigned;

public final class UnsignedIntsKt {
    public static final UInt toUInt(int i) {
        return new UInt(i);
    }

    public static final long uintToLong(int i) {
        // The mask keeps the low 32 bits, so -1 gives 4294967295.
        return i & 0xffffffffL;
    }

    public static final UInt intToUInt(int i) {
        return toUInt(i);
    }
}
