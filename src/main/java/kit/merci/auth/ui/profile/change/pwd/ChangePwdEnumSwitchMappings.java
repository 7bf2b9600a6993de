/*
 * Holds two Action tables with the same contents, each indexed by ordinal with PRIMARY as 1 and
 * CANCEL as 2, so two switches each read their own array.
 */
package kit.merci.auth.ui.profile.change.pwd;

import foundation.merci.external.ui.DefaultBottomSheet.Action;

public final class ChangePwdEnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] actionMapping = new int[Action.values().length];
        $EnumSwitchMapping$0 = actionMapping;
        actionMapping[Action.PRIMARY.ordinal()] = 1;
        $EnumSwitchMapping$0[Action.CANCEL.ordinal()] = 2;
        // A new array, not a reference to the first, so writing into one leaves the other
        // unchanged.
        int[] secondActionMapping = new int[Action.values().length];
        $EnumSwitchMapping$1 = secondActionMapping;
        secondActionMapping[Action.PRIMARY.ordinal()] = 1;
        $EnumSwitchMapping$1[Action.CANCEL.ordinal()] = 2;
    }
}
