/*
 * Holds string resource IDs as constants inlined into callers at compile time.
 */
package app.res;

public final class StringResourceIds {

    public static final int titleStringId = 2131099916;
    public static final int subtitleStringId = 2131099934;
}
