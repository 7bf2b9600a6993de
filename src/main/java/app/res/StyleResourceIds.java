/*
 * Holds one style resource ID as a constant inlined into callers.
 */
package app.res;

public final class StyleResourceIds {

    public static final int styleId = 2131951881;
}
