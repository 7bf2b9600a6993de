/*
 * Maps ViewState.Status ordinals to case numbers: LOADING is 1, SUCCESS is 2 and ERROR is 3. Any
 * other status keeps the array default of 0.
 */
package app.merci.merchant.taxis99.ui.address;

import foundation.merci.external.arch.viewmodel.ViewState;

// Ordinal lookup table for switches on ViewState.Status.
public final class AddressLoadingStatusSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[ViewState.Status.values().length];

    static {
        $EnumSwitchMapping$0[ViewState.Status.LOADING.ordinal()] = 1;
        $EnumSwitchMapping$0[ViewState.Status.SUCCESS.ordinal()] = 2;
        $EnumSwitchMapping$0[ViewState.Status.ERROR.ordinal()] = 3;
    }
}
