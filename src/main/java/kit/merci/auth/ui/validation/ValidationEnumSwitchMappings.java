/*
 * Maps ViewState Status by ordinal: SUCCESS reads 1, ERROR reads 2, and every other status, such
 * as PROCESSING, reads 0.
 */
package kit.merci.auth.ui.validation;

import foundation.merci.external.arch.viewmodel.ViewState.Status;

public final class ValidationEnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] statusMapping = new int[Status.values().length];
        $EnumSwitchMapping$0 = statusMapping;
        statusMapping[Status.SUCCESS.ordinal()] = 1;
        $EnumSwitchMapping$0[Status.ERROR.ordinal()] = 2;
    }
}
