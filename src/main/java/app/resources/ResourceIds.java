/*
 * Holds two integer ids as compile-time constants, inlined into each caller.
 */
package app.resources;

public final class ResourceIds {
    public static final int primaryId = 2131361797;
    public static final int secondaryId = 2131361812;
}
