/*
 * Builds two Action tables, each marking only PRIMARY as 1, and one ValidationStatus table mapping
 * UNAUTHORIZED, NO_ACCOUNTS and NO_ACTIVE_ACCOUNT to 1, 2 and 3.
 */
package kit.merci.checkout.util;

import foundation.merci.external.ui.DefaultBottomSheet.Action;

import checkout.flow.ValidationStatus;

public final class CheckoutUtilEnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        int[] actionMapping = new int[Action.values().length];
        $EnumSwitchMapping$0 = actionMapping;
        actionMapping[Action.PRIMARY.ordinal()] = 1;
        // A separate array with the same contents as the first, so each switch reads its own
        // table.
        int[] secondActionMapping = new int[Action.values().length];
        $EnumSwitchMapping$1 = secondActionMapping;
        secondActionMapping[Action.PRIMARY.ordinal()] = 1;
        // Sized by ValidationStatus.values(), so a lookup for any constant stays in bounds;
        // unlisted constants read 0.
        int[] validationMapping = new int[ValidationStatus.values().length];
        $EnumSwitchMapping$2 = validationMapping;
        validationMapping[ValidationStatus.UNAUTHORIZED.ordinal()] = 1;
        $EnumSwitchMapping$2[ValidationStatus.NO_ACCOUNTS.ordinal()] = 2;
        $EnumSwitchMapping$2[ValidationStatus.NO_ACTIVE_ACCOUNT.ordinal()] = 3;
    }
}
