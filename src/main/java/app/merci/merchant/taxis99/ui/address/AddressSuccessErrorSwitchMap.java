/*
 * Maps ViewState.Status ordinals to 1 for SUCCESS and 2 for ERROR. LOADING and any other status
 * stay 0 and match no numbered case.
 */
package app.merci.merchant.taxis99.ui.address;

import foundation.merci.external.arch.viewmodel.ViewState;

// Ordinal lookup table for switches on ViewState.Status.
public final class AddressSuccessErrorSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[ViewState.Status.values().length];

    static {
        $EnumSwitchMapping$0[ViewState.Status.SUCCESS.ordinal()] = 1;
        $EnumSwitchMapping$0[ViewState.Status.ERROR.ordinal()] = 2;
    }
}
