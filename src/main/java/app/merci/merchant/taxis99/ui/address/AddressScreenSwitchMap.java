/*
 * Holds two tables that map enum ordinals to case numbers. The first covers ViewState.Status
 * (LOADING 1, SUCCESS 2, ERROR 3), and the second covers AddressPointType.
 */
package app.merci.merchant.taxis99.ui.address;

import app.merci.merchant.taxis99.data.model.AddressPointType;

import foundation.merci.external.arch.viewmodel.ViewState;

// Ordinal lookup tables for switches on ViewState.Status and AddressPointType.
public final class AddressScreenSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[ViewState.Status.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[ViewState.Status.LOADING.ordinal()] = 1;
        $EnumSwitchMapping$0[ViewState.Status.SUCCESS.ordinal()] = 2;
        $EnumSwitchMapping$0[ViewState.Status.ERROR.ordinal()] = 3;
        // This table gives DESTINATION 1 and ORIGIN 2, the reverse of AddressPointTypeSwitchMap,
        // so case numbers cannot be swapped between the two classes.
        $EnumSwitchMapping$1 = new int[AddressPointType.values().length];
        $EnumSwitchMapping$1[AddressPointType.DESTINATION.ordinal()] = 1;
        $EnumSwitchMapping$1[AddressPointType.ORIGIN.ordinal()] = 2;
    }
}
