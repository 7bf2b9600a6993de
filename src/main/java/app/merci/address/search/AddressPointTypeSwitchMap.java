/*
 * Maps each AddressPointType ordinal to a small case number, ORIGIN to 1 and DESTINATION to 2, so
 * a switch can branch on plain ints.
 */
package app.merci.address.search;

import app.merci.merchant.taxis99.data.model.AddressPointType;

// Ordinal lookup table for switches on AddressPointType.
public final class AddressPointTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[AddressPointType.values().length];

    static {
        $EnumSwitchMapping$0[AddressPointType.ORIGIN.ordinal()] = 1;
        $EnumSwitchMapping$0[AddressPointType.DESTINATION.ordinal()] = 2;
    }
}
