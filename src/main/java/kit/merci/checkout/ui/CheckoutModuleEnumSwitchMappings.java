/*
 * Builds three tables indexed by ordinal, one over CheckoutModule and two over Status, each
 * serving its own switch. A module or status missing from a table reads 0, the int array default,
 * because only the listed constants are written.
 */
package kit.merci.checkout.ui;

import foundation.merci.external.arch.viewmodel.ViewState.Status;
import foundation.merci.external.checkout.CheckoutModule;

public final class CheckoutModuleEnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        int[] moduleMapping = new int[CheckoutModule.values().length];
        $EnumSwitchMapping$0 = moduleMapping;
        // WITHDRAW gives 1, OFFLINE_PAYMENT_WRITER 2, OFFLINE_PAYMENT_READER 3, WEB_CHECKOUT 4 and
        // CASH_IN 5.
        moduleMapping[CheckoutModule.WITHDRAW.ordinal()] = 1;
        $EnumSwitchMapping$0[CheckoutModule.OFFLINE_PAYMENT_WRITER.ordinal()] = 2;
        $EnumSwitchMapping$0[CheckoutModule.OFFLINE_PAYMENT_READER.ordinal()] = 3;
        $EnumSwitchMapping$0[CheckoutModule.WEB_CHECKOUT.ordinal()] = 4;
        $EnumSwitchMapping$0[CheckoutModule.CASH_IN.ordinal()] = 5;
        int[] statusMapping = new int[Status.values().length];
        $EnumSwitchMapping$1 = statusMapping;
        statusMapping[Status.LOADING.ordinal()] = 1;
        $EnumSwitchMapping$1[Status.ERROR.ordinal()] = 2;
        $EnumSwitchMapping$1[Status.SUCCESS.ordinal()] = 3;
        // A separate Status table in which only PROCESSING is set, so SUCCESS reads 3 in the
        // previous table but 0 here.
        int[] secondStatusMapping = new int[Status.values().length];
        $EnumSwitchMapping$2 = secondStatusMapping;
        secondStatusMapping[Status.PROCESSING.ordinal()] = 1;
    }
}
