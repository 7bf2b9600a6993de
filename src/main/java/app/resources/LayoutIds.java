/*
 * Holds one integer layout id as a compile-time constant that callers inline.
 */
package app.resources;

public final class LayoutIds {
    public static final int mainLayoutId = 2131755008;
}
