/*
 * Builds a table from each PasswordValidation ordinal to a case number when the class loads:
 * LOCKED 1, WRONG 2, MATCHES 3. Constants not listed keep the array default 0.
 */
package app.merci;

import foundation.merci.external.data.model.PasswordValidation;

public final class PasswordValidationMapping {
    // Maps each PasswordValidation ordinal to its switch case number.
    public static final int[] $EnumSwitchMapping$0 = new int[PasswordValidation.values().length];

    static {
        $EnumSwitchMapping$0[PasswordValidation.LOCKED.ordinal()] = 1;
        $EnumSwitchMapping$0[PasswordValidation.WRONG.ordinal()] = 2;
        $EnumSwitchMapping$0[PasswordValidation.MATCHES.ordinal()] = 3;
    }
}
