/*
 * Two tables indexed by ordinal: Action PRIMARY maps to 1, and Status PROCESSING, FINISH and ERROR
 * map to 1, 2 and 3.
 */
package kit.merci.checkout.ui;

import foundation.merci.external.arch.viewmodel.ViewState.Status;
import foundation.merci.external.ui.DefaultBottomSheet.Action;

public final class CheckoutActionEnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] actionMapping = new int[Action.values().length];
        $EnumSwitchMapping$0 = actionMapping;
        actionMapping[Action.PRIMARY.ordinal()] = 1;
        // SUCCESS and LOADING stay at 0 here, so neither matches any of these case numbers.
        int[] statusMapping = new int[Status.values().length];
        $EnumSwitchMapping$1 = statusMapping;
        statusMapping[Status.PROCESSING.ordinal()] = 1;
        $EnumSwitchMapping$1[Status.FINISH.ordinal()] = 2;
        $EnumSwitchMapping$1[Status.ERROR.ordinal()] = 3;
    }
}
