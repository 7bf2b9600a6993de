package ui.res;

import foundation.merci.external.R;

/**
 * The TimdicatorViewGroup attribute array, and the position of each attribute in it.
 */
public final class TimdicatorStyleable {

    public static final int[] TimdicatorViewGroup = R.styleable.TimdicatorViewGroup;

    public static final int TimdicatorViewGroup_activeColor = R.styleable.TimdicatorViewGroup_timdicatorActiveColor;

    public static final int TimdicatorViewGroup_inactiveColor = R.styleable.TimdicatorViewGroup_timdicatorInactiveColor;
}
