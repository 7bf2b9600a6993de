package app.resources.ids;

/**
 * Resource ID class.
 * <p/>
 * Provides references to XML resource entries.
 * All values are assigned in a static block, so they are not compile-time constants.
 */
public final class ResourceIdGroupG {

    public static final int firstId;

    public static final int secondId;

    public static final int thirdId;

    static {
        // All three ids are read at run time after class initialization, never inlined into
        // callers.
        firstId = 2131689476;
        secondId = 2131689477;
        thirdId = 2131689478;
    }
}
