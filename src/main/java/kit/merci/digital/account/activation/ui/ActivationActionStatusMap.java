/*
 * Holds two ordinal-indexed tables, filled once when the class loads: one gives bottom sheet
 * actions the case numbers PRIMARY 1 and CANCEL 2, the other gives view statuses PROCESSING 1,
 * ERROR 2 and SUCCESS 3.
 */
package kit.merci.digital.account.activation.ui;

import foundation.merci.external.arch.viewmodel.ViewState;
import foundation.merci.external.ui.DefaultBottomSheet;

/**
 * Ordinal lookup tables for switches over bottom sheet actions and view state statuses.
 */
public final class ActivationActionStatusMap {

    public static final int[] $EnumSwitchMapping$0 = new int[DefaultBottomSheet.Action.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[DefaultBottomSheet.Action.PRIMARY.ordinal()] = 1;
        $EnumSwitchMapping$0[DefaultBottomSheet.Action.CANCEL.ordinal()] = 2;
        // Sized to the status count; statuses not listed below, such as LOADING, keep 0 and so
        // match no case.
        $EnumSwitchMapping$1 = new int[ViewState.Status.values().length];
        $EnumSwitchMapping$1[ViewState.Status.PROCESSING.ordinal()] = 1;
        $EnumSwitchMapping$1[ViewState.Status.ERROR.ordinal()] = 2;
        $EnumSwitchMapping$1[ViewState.Status.SUCCESS.ordinal()] = 3;
    }

}
