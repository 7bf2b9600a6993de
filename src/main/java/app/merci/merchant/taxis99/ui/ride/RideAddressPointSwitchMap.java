/*
 * Builds three AddressPointType tables with the same numbering, ORIGIN 1 and DESTINATION 2. Each
 * is a separate array, so changing one leaves the others as they are.
 */
package app.merci.merchant.taxis99.ui.ride;

import app.merci.merchant.taxis99.data.model.AddressPointType;

// Ordinal lookup tables for switches on AddressPointType.
public final class RideAddressPointSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[AddressPointType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // The two constants are held in locals so that all three tables can reuse them. Every
        // array is sized by values().length, so an index taken from any ordinal is in range.
        AddressPointType origin = AddressPointType.ORIGIN;
        $EnumSwitchMapping$0[origin.ordinal()] = 1;
        AddressPointType destination = AddressPointType.DESTINATION;
        $EnumSwitchMapping$0[destination.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[AddressPointType.values().length];
        $EnumSwitchMapping$1[origin.ordinal()] = 1;
        $EnumSwitchMapping$1[destination.ordinal()] = 2;
        $EnumSwitchMapping$2 = new int[AddressPointType.values().length];
        $EnumSwitchMapping$2[origin.ordinal()] = 1;
        $EnumSwitchMapping$2[destination.ordinal()] = 2;
    }
}
