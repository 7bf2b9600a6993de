/*
 * Maps Field by ordinal to case numbers: NONE gives 1, FIRST_NAME 2 and LAST_NAME 3, while a
 * constant such as EMAIL stays at the default 0.
 */
package kit.merci.auth.ui.signup;

import foundation.merci.external.arch.viewmodel.Field;

public final class SignupNameEnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] fieldMapping = new int[Field.values().length];
        $EnumSwitchMapping$0 = fieldMapping;
        fieldMapping[Field.NONE.ordinal()] = 1;
        $EnumSwitchMapping$0[Field.FIRST_NAME.ordinal()] = 2;
        $EnumSwitchMapping$0[Field.LAST_NAME.ordinal()] = 3;
    }
}
