package app.resources2;

/**
 * Resource ID class.
 * <p/>
 * Provides references to XML resource entries.
 * The value is assigned in a static block, so it is not a compile-time constant.
 */
public final class ResourceIdGroupD {

    public static final int resId;

    static {
        // Not inlined into callers; each access reads this field after class initialization.
        resId = 2131689481;
    }
}
