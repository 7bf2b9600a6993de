/*
 * Holds two tables indexed by enum ordinal: Field NONE, CPF and PHONE map to case numbers 1 to 3,
 * and Action SECONDARY maps to 1.
 */
package kit.merci.auth.ui;

import foundation.merci.external.arch.viewmodel.Field;
import foundation.merci.external.ui.DefaultBottomSheet.Action;

public final class AuthEnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] fieldMapping = new int[Field.values().length];
        $EnumSwitchMapping$0 = fieldMapping;
        fieldMapping[Field.NONE.ordinal()] = 1;
        $EnumSwitchMapping$0[Field.CPF.ordinal()] = 2;
        $EnumSwitchMapping$0[Field.PHONE.ordinal()] = 3;
        int[] actionMapping = new int[Action.values().length];
        $EnumSwitchMapping$1 = actionMapping;
        // Every other Action, such as PRIMARY, reads 0, the int array default, which no case
        // number uses.
        actionMapping[Action.SECONDARY.ordinal()] = 1;
    }
}
