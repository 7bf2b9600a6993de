/*
 * Holds drawable resource IDs as constants that javac inlines into callers.
 */
package app.res;

public final class DrawableResourceIds {

    public static final int backIcon = 2131231058;
    public static final int companyIcon = 2131231099;
    public static final int imageDrawableId = 2131231187;
}
