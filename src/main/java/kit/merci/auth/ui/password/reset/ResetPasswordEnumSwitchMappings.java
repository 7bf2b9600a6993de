/*
 * Maps Action to a case number by ordinal: PRIMARY reads 1, CANCEL reads 2, and any other constant
 * reads 0, the array default.
 */
package kit.merci.auth.ui.password.reset;

import foundation.merci.external.ui.DefaultBottomSheet.Action;

public final class ResetPasswordEnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] actionMapping = new int[Action.values().length];
        $EnumSwitchMapping$0 = actionMapping;
        actionMapping[Action.PRIMARY.ordinal()] = 1;
        $EnumSwitchMapping$0[Action.CANCEL.ordinal()] = 2;
    }
}
