package sdk.res;

import foundation.merci.external.R;

/**
 * Layouts of the foundation screens that are looked up through this class.
 */
public final class LayoutIds {

    public static final int defaultBottomSheet = R.layout.foundation_default_bottom_sheet;
}
