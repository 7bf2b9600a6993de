/*
 * Turns an MCIAccountType into a case number through its ordinal: PRIVATE_LABEL gives 1, DIGITAL
 * gives 2, and any other type gives 0.
 */
package kit.merci.checkout.ui;

import foundation.merci.external.data.model.MCIAccountType;

public final class CheckoutAccountTypeEnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] accountTypeMapping = new int[MCIAccountType.values().length];
        $EnumSwitchMapping$0 = accountTypeMapping;
        accountTypeMapping[MCIAccountType.PRIVATE_LABEL.ordinal()] = 1;
        $EnumSwitchMapping$0[MCIAccountType.DIGITAL.ordinal()] = 2;
    }
}
