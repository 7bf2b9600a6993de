/*
 * Two tables indexed by ordinal: Field NONE, PWD and PWD2 map to 1, 2 and 3, and Action PRIMARY
 * and SECONDARY map to 1 and 2.
 */
package kit.merci.auth.ui.signup;

import foundation.merci.external.arch.viewmodel.Field;
import foundation.merci.external.ui.DefaultBottomSheet.Action;

public final class SignupFormEnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] fieldMapping = new int[Field.values().length];
        $EnumSwitchMapping$0 = fieldMapping;
        fieldMapping[Field.NONE.ordinal()] = 1;
        $EnumSwitchMapping$0[Field.PWD.ordinal()] = 2;
        $EnumSwitchMapping$0[Field.PWD2.ordinal()] = 3;
        // CANCEL, and any other Action left unset, reads 0.
        int[] actionMapping = new int[Action.values().length];
        $EnumSwitchMapping$1 = actionMapping;
        actionMapping[Action.PRIMARY.ordinal()] = 1;
        $EnumSwitchMapping$1[Action.SECONDARY.ordinal()] = 2;
    }
}
