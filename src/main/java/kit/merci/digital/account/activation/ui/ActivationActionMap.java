/*
 * Maps bottom sheet actions by ordinal to the case numbers PRIMARY 1 and CANCEL 2, so a switch can
 * branch on them; any other action reads the array's default 0 and matches no case.
 */
package kit.merci.digital.account.activation.ui;

import foundation.merci.external.ui.DefaultBottomSheet;

/**
 * Ordinal lookup table for switches over bottom sheet actions.
 */
public final class ActivationActionMap {

    public static final int[] $EnumSwitchMapping$0 = new int[DefaultBottomSheet.Action.values().length];

    static {
        $EnumSwitchMapping$0[DefaultBottomSheet.Action.PRIMARY.ordinal()] = 1;
        $EnumSwitchMapping$0[DefaultBottomSheet.Action.CANCEL.ordinal()] = 2;
    }

}
