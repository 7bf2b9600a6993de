/*
 * Builds three ordinal-indexed tables at class load: view statuses PROCESSING 1, ERROR 2 and
 * SUCCESS 3, then two separate action tables in which only PRIMARY is set, to 1.
 */
package kit.merci.digital.account.activation.ui;

import foundation.merci.external.arch.viewmodel.ViewState;
import foundation.merci.external.ui.DefaultBottomSheet;

/**
 * Ordinal lookup tables for switches over view state statuses and bottom sheet actions.
 */
public final class ActivationStatusActionMap {

    public static final int[] $EnumSwitchMapping$0 = new int[ViewState.Status.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        $EnumSwitchMapping$0[ViewState.Status.PROCESSING.ordinal()] = 1;
        $EnumSwitchMapping$0[ViewState.Status.ERROR.ordinal()] = 2;
        $EnumSwitchMapping$0[ViewState.Status.SUCCESS.ordinal()] = 3;
        $EnumSwitchMapping$1 = new int[DefaultBottomSheet.Action.values().length];
        // PRIMARY is read once and its ordinal marks both action tables; each is its own array, so
        // changing one leaves the other alone.
        DefaultBottomSheet.Action action = DefaultBottomSheet.Action.PRIMARY;
        $EnumSwitchMapping$1[action.ordinal()] = 1;
        $EnumSwitchMapping$2 = new int[DefaultBottomSheet.Action.values().length];
        $EnumSwitchMapping$2[action.ordinal()] = 1;
    }

}
