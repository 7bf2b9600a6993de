/*
 * Builds three tables indexed by ordinal: one for Action (PRIMARY 1, CANCEL 2) and two separate
 * Field tables, each for its own switch, marking CPF in one and EMAIL in the other.
 */
package kit.merci.auth.ui.password.forgot;

import foundation.merci.external.arch.viewmodel.Field;
import foundation.merci.external.ui.DefaultBottomSheet.Action;

public final class ForgotPasswordEnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        int[] actionMapping = new int[Action.values().length];
        $EnumSwitchMapping$0 = actionMapping;
        actionMapping[Action.PRIMARY.ordinal()] = 1;
        $EnumSwitchMapping$0[Action.CANCEL.ordinal()] = 2;
        int[] fieldMapping = new int[Field.values().length];
        $EnumSwitchMapping$1 = fieldMapping;
        fieldMapping[Field.CPF.ordinal()] = 1;
        // Kept apart from the first Field table, so CPF reads 1 there but 0 here, and EMAIL reads
        // the reverse.
        int[] secondFieldMapping = new int[Field.values().length];
        $EnumSwitchMapping$2 = secondFieldMapping;
        secondFieldMapping[Field.EMAIL.ordinal()] = 1;
    }
}
