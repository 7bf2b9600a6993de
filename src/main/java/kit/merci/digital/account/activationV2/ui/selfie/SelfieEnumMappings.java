/*
 * Fills three ordinal-indexed int tables once, at class load. They map view statuses and the
 * PRIMARY bottom-sheet action to case numbers; any constant left out reads 0.
 */
package kit.merci.digital.account.activationV2.ui.selfie;

import foundation.merci.external.arch.viewmodel.ViewState;
import foundation.merci.external.ui.DefaultBottomSheet;

// Ordinal lookup tables used by switches over these enums.
public final class SelfieEnumMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[ViewState.Status.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // PROCESSING, ERROR and SUCCESS map to 1, 2 and 3; any other status keeps 0.
        $EnumSwitchMapping$0[ViewState.Status.PROCESSING.ordinal()] = 1;
        $EnumSwitchMapping$0[ViewState.Status.ERROR.ordinal()] = 2;
        $EnumSwitchMapping$0[ViewState.Status.SUCCESS.ordinal()] = 3;
        $EnumSwitchMapping$1 = new int[DefaultBottomSheet.Action.values().length];
        DefaultBottomSheet.Action action = DefaultBottomSheet.Action.PRIMARY;
        $EnumSwitchMapping$1[action.ordinal()] = 1;
        // A separate table with the same single PRIMARY entry.
        $EnumSwitchMapping$2 = new int[DefaultBottomSheet.Action.values().length];
        $EnumSwitchMapping$2[action.ordinal()] = 1;
    }
}
