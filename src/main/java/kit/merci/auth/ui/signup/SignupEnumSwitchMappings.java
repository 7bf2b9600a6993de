/*
 * A single table indexed by Field ordinal marks EMAIL as case 1; every other Field reads 0.
 */
package kit.merci.auth.ui.signup;

import foundation.merci.external.arch.viewmodel.Field;

public final class SignupEnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] fieldMapping = new int[Field.values().length];
        $EnumSwitchMapping$0 = fieldMapping;
        fieldMapping[Field.EMAIL.ordinal()] = 1;
    }
}
