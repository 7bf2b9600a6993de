package ui.res;

import foundation.merci.external.R;

/**
 * Circle shapes of TimdicatorViewGroup, tinted at run time.
 */
public final class DrawableRes {

    public static final int timdicator_active = R.drawable.timdicator_active;

    public static final int timdicator_inactive = R.drawable.timdicator_inactive;
}
