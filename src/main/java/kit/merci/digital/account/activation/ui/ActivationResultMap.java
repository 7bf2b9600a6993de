/*
 * Holds two ordinal-indexed tables filled at class load: bottom sheet actions PRIMARY 1 and CANCEL
 * 2, and view statuses PROCESSING 1, SUCCESS 2 and ERROR 3.
 */
package kit.merci.digital.account.activation.ui;

import foundation.merci.external.arch.viewmodel.ViewState;
import foundation.merci.external.ui.DefaultBottomSheet;

/**
 * Ordinal lookup tables for switches over bottom sheet actions and view state statuses.
 */
public final class ActivationResultMap {

    public static final int[] $EnumSwitchMapping$0 = new int[DefaultBottomSheet.Action.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[DefaultBottomSheet.Action.PRIMARY.ordinal()] = 1;
        $EnumSwitchMapping$0[DefaultBottomSheet.Action.CANCEL.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[ViewState.Status.values().length];
        // Unlike ActivationActionStatusMap, SUCCESS is 2 and ERROR is 3 here, so a switch using
        // this table must not borrow case numbers from that map.
        $EnumSwitchMapping$1[ViewState.Status.PROCESSING.ordinal()] = 1;
        $EnumSwitchMapping$1[ViewState.Status.SUCCESS.ordinal()] = 2;
        $EnumSwitchMapping$1[ViewState.Status.ERROR.ordinal()] = 3;
    }

}
