/*
 * One table indexed by Action ordinal gives PRIMARY case 1 and CANCEL case 2; a lookup for
 * SECONDARY, or any other unlisted constant, yields 0.
 */
package kit.merci.auth.ui.profile.change.phone;

import foundation.merci.external.ui.DefaultBottomSheet.Action;

public final class ChangePhoneEnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] actionMapping = new int[Action.values().length];
        $EnumSwitchMapping$0 = actionMapping;
        actionMapping[Action.PRIMARY.ordinal()] = 1;
        $EnumSwitchMapping$0[Action.CANCEL.ordinal()] = 2;
    }
}
