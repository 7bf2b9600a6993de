/*
 * Exposes one colour resource id from the library's R.color as a static int.
 */
package ui.res;

import foundation.merci.external.R;

/**
 * Colours of TimdicatorViewGroup.
 */
public final class ColorRes {

    public static final int timdicator_inactive = R.color.timdicator_inactive;
}
