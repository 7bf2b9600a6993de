/*
 * Re-exports circle view ids from the library's R.id as static ints, so callers outside the
 * library can reach each circle with findViewById.
 */
package ui.res;

import foundation.merci.external.R;

/**
 * Ids of the ten circles that TimdicatorViewGroup adds to itself.
 */
public final class ViewIds {

    /**
     * Numbering starts at one, and there is no circle0.
     */
    public static final int circle1 = R.id.circle1;

    public static final int circle2 = R.id.circle2;

    public static final int circle3 = R.id.circle3;

    public static final int circle4 = R.id.circle4;

    public static final int circle5 = R.id.circle5;

    public static final int circle6 = R.id.circle6;

    public static final int circle7 = R.id.circle7;

    public static final int circle8 = R.id.circle8;

    public static final int circle9 = R.id.circle9;

    public static final int circle10 = R.id.circle10;
}
