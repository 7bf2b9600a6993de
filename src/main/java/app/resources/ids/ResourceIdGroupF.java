package app.resources.ids;

/**
 * Resource ID class.
 * <p/>
 * Provides references to XML resource entries.
 * All values are assigned in a static block, so they are not compile-time constants.
 */
public final class ResourceIdGroupF {

    public static final int firstId;

    public static final int secondId;

    static {
        // Callers read both ids at run time, so they are not inlined into other classes.
        firstId = 2131558405;
        secondId = 2131558406;
    }
}
