/*
 * Builds four int tables that a switch can index by enum ordinal. They turn a bottom-sheet action,
 * a view status or an image type into a small case number. Any entry not set stays 0 and matches
 * no numbered case. All tables are filled once, when the class is first loaded.
 */
package kit.merci.digital.account.activationV2.ui.document;

import foundation.merci.external.arch.viewmodel.ViewState;
import foundation.merci.external.ui.DefaultBottomSheet;

import kit.merci.wallet.service.data.network.request.DigitalAccountImageType;

// Ordinal lookup tables used by switches over these enums.
public final class DocumentEnumMappings {
    /**
     * Sized by the enum's constant count when the class loads, so any ordinal of that enum fits;
     * only PRIMARY maps to 1.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[DefaultBottomSheet.Action.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        $EnumSwitchMapping$0[DefaultBottomSheet.Action.PRIMARY.ordinal()] = 1;
        $EnumSwitchMapping$1 = new int[ViewState.Status.values().length];
        $EnumSwitchMapping$1[ViewState.Status.PROCESSING.ordinal()] = 1;
        $EnumSwitchMapping$1[ViewState.Status.ERROR.ordinal()] = 2;
        $EnumSwitchMapping$1[ViewState.Status.SUCCESS.ordinal()] = 3;
        $EnumSwitchMapping$2 = new int[DigitalAccountImageType.values().length];
        DigitalAccountImageType frontType = DigitalAccountImageType.DOC_FRONT;
        $EnumSwitchMapping$2[frontType.ordinal()] = 1;
        DigitalAccountImageType backType = DigitalAccountImageType.DOC_BACK;
        $EnumSwitchMapping$2[backType.ordinal()] = 2;
        // Holds the same entries as the previous table, for example DOC_BACK gives 2, but is a
        // separate array for another switch.
        $EnumSwitchMapping$3 = new int[DigitalAccountImageType.values().length];
        $EnumSwitchMapping$3[frontType.ordinal()] = 1;
        $EnumSwitchMapping$3[backType.ordinal()] = 2;
    }
}
