/*
 * Holds two color resource ids as fixed int constants for lookup elsewhere.
 */
package app.merci.generated.ids;

public final class ColorIds {
    public static final int firstColorId = 2131099857;

    public static final int secondColorId = 2131099935;
}
