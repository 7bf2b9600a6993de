package kit.merci.digital.account.activationV2.ui.data;

import foundation.merci.external.arch.viewmodel.ViewState;

/**
 * Ordinal lookup table for switches over view state statuses.
 */
public final class ActivationV2DataSuccessMap {

    /**
     * Only SUCCESS is numbered (1); all other statuses stay 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ViewState.Status.values().length];

    static {
        $EnumSwitchMapping$0[ViewState.Status.SUCCESS.ordinal()] = 1;
    }

}
