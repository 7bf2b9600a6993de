/*
 * Maps view statuses by ordinal to the case numbers LOADING 1, ERROR 2 and SUCCESS 3; statuses not
 * listed, including PROCESSING, read 0 and match no case.
 */
package kit.merci.digital.account.activation.ui;

import foundation.merci.external.arch.viewmodel.ViewState;

/**
 * Ordinal lookup table for switches over view state statuses.
 */
public final class ActivationLoadingStatusMap {

    public static final int[] $EnumSwitchMapping$0 = new int[ViewState.Status.values().length];

    static {
        $EnumSwitchMapping$0[ViewState.Status.LOADING.ordinal()] = 1;
        $EnumSwitchMapping$0[ViewState.Status.ERROR.ordinal()] = 2;
        $EnumSwitchMapping$0[ViewState.Status.SUCCESS.ordinal()] = 3;
    }

}
