package kit.merci.digital.account.activationV2.ui;

import foundation.merci.external.ui.DefaultBottomSheet;

/**
 * Ordinal lookup table for switches over bottom sheet actions, including the secondary action.
 */
public final class ActivationV2SecondaryActionMap {

    /**
     * SECONDARY takes 2, pushing CANCEL to 3, so these numbers differ from the two-action tables.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[DefaultBottomSheet.Action.values().length];

    static {
        $EnumSwitchMapping$0[DefaultBottomSheet.Action.PRIMARY.ordinal()] = 1;
        $EnumSwitchMapping$0[DefaultBottomSheet.Action.SECONDARY.ordinal()] = 2;
        $EnumSwitchMapping$0[DefaultBottomSheet.Action.CANCEL.ordinal()] = 3;
    }

}
