/*
 * Holds one resource ID as a constant inlined into its callers.
 */
package app.res;

public final class MiscResourceIds {

    public static final int miscId = 2131689486;
}
