/*
 * Maps Action and ViewState Status constants to case numbers through arrays indexed by ordinal, so
 * a switch can branch on an int instead of on the enum.
 */
package kit.merci.auth.ui.password;

import foundation.merci.external.arch.viewmodel.ViewState.Status;
import foundation.merci.external.ui.DefaultBottomSheet.Action;

public final class PasswordEnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Sized from values() so every ordinal has a slot; PRIMARY gives 1, CANCEL gives 2, and
        // any other Action gives 0.
        int[] actionMapping = new int[Action.values().length];
        $EnumSwitchMapping$0 = actionMapping;
        actionMapping[Action.PRIMARY.ordinal()] = 1;
        $EnumSwitchMapping$0[Action.CANCEL.ordinal()] = 2;
        int[] statusMapping = new int[Status.values().length];
        $EnumSwitchMapping$1 = statusMapping;
        statusMapping[Status.PROCESSING.ordinal()] = 1;
        $EnumSwitchMapping$1[Status.SUCCESS.ordinal()] = 2;
        $EnumSwitchMapping$1[Status.ERROR.ordinal()] = 3;
    }
}
