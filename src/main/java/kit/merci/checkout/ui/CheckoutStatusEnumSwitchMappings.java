/*
 * Gives Status SUCCESS case 1 and ERROR case 2 through an array indexed by ordinal; a lookup with
 * PROCESSING or LOADING returns 0.
 */
package kit.merci.checkout.ui;

import foundation.merci.external.arch.viewmodel.ViewState.Status;

public final class CheckoutStatusEnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] statusMapping = new int[Status.values().length];
        $EnumSwitchMapping$0 = statusMapping;
        statusMapping[Status.SUCCESS.ordinal()] = 1;
        $EnumSwitchMapping$0[Status.ERROR.ordinal()] = 2;
    }
}
