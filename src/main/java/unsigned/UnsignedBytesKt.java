package unsigned;

/**
 * 基本数据类型和无符号类型转换的相关方法
 */
public final class UnsignedBytesKt {

    /**
     * 将byte转成 int
     *
     * @param b 要转的byte
     *
     * @return 转换结果
     */
    public static final int byteToInt(byte b) {
        // Masking drops sign extension, so (byte)-1 gives 255; result always lies in 0..255.
        return b & 0xFF;
    }

    /**
     * 将byte包装成无符号byte
     */
    public static final UByte toUByte(byte b) {
        return new UByte(b);
    }

    /**
     * 将byte按无符号值转成 long
     */
    public static final long byteToLong(byte b) {
        return byteToInt(b);
    }
}
