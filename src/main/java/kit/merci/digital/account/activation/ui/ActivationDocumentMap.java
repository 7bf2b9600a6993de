/*
 * Builds four ordinal-indexed tables at class load, turning document image types, bottom sheet
 * actions and view statuses into small case numbers a switch can branch on. Tables 0 and 3 hold
 * the same values (DOC_FRONT 1, DOC_BACK 2), table 1 knows only PRIMARY, and table 2 maps
 * PROCESSING, ERROR and SUCCESS to 1, 2 and 3.
 */
package kit.merci.digital.account.activation.ui;

import foundation.merci.external.arch.viewmodel.ViewState;
import foundation.merci.external.ui.DefaultBottomSheet;

import kit.merci.wallet.service.data.network.request.DigitalAccountImageType;

/**
 * Ordinal lookup tables for switches over document image types, bottom sheet actions
 * and view state statuses.
 */
public final class ActivationDocumentMap {

    public static final int[] $EnumSwitchMapping$0 = new int[DigitalAccountImageType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        // Each image type constant is read once into a local and reused for both the first and the
        // last table.
        DigitalAccountImageType docFront = DigitalAccountImageType.DOC_FRONT;
        $EnumSwitchMapping$0[docFront.ordinal()] = 1;
        DigitalAccountImageType docBack = DigitalAccountImageType.DOC_BACK;
        $EnumSwitchMapping$0[docBack.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[DefaultBottomSheet.Action.values().length];
        // Only PRIMARY gets a case here; every other action stays 0.
        $EnumSwitchMapping$1[DefaultBottomSheet.Action.PRIMARY.ordinal()] = 1;
        $EnumSwitchMapping$2 = new int[ViewState.Status.values().length];
        $EnumSwitchMapping$2[ViewState.Status.PROCESSING.ordinal()] = 1;
        $EnumSwitchMapping$2[ViewState.Status.ERROR.ordinal()] = 2;
        $EnumSwitchMapping$2[ViewState.Status.SUCCESS.ordinal()] = 3;
        $EnumSwitchMapping$3 = new int[DigitalAccountImageType.values().length];
        $EnumSwitchMapping$3[docFront.ordinal()] = 1;
        $EnumSwitchMapping$3[docBack.ordinal()] = 2;
    }

}
