/*
 * Maps view statuses by ordinal to the case numbers PROCESSING 1, SUCCESS 2 and ERROR 3; note
 * SUCCESS precedes ERROR here, and unlisted statuses such as LOADING read 0.
 */
package kit.merci.digital.account.activationV2.ui.data;

import foundation.merci.external.arch.viewmodel.ViewState;

/**
 * Ordinal lookup table for switches over view state statuses.
 */
public final class ActivationV2DataProgressMap {

    public static final int[] $EnumSwitchMapping$0 = new int[ViewState.Status.values().length];

    static {
        $EnumSwitchMapping$0[ViewState.Status.PROCESSING.ordinal()] = 1;
        $EnumSwitchMapping$0[ViewState.Status.SUCCESS.ordinal()] = 2;
        $EnumSwitchMapping$0[ViewState.Status.ERROR.ordinal()] = 3;
    }

}
