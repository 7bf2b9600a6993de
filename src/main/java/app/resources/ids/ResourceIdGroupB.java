package app.resources.ids;

/**
 * Resource ID class.
 * <p/>
 * Provides references to XML resource entries.
 * All values are assigned in a static block, so they are not compile-time constants.
 */
public final class ResourceIdGroupB {

    public static final int firstId;

    public static final int secondId;

    static {
        // Since these are not constants, switch statements cannot use them as case labels.
        firstId = 2131099829;
        secondId = 2131099881;
    }
}
