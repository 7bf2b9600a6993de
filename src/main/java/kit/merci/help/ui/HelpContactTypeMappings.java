/*
 * Maps contact types to case numbers by ordinal: EMAIL 1, PHONE 2, CALL_CENTER 3. Any other type,
 * such as WHATSAPP, reads 0 and hits no numbered case.
 */
package kit.merci.help.ui;

import foundation.merci.external.data.model.MCIContactType;

// Ordinal lookup table used by switches over MCIContactType.
public final class HelpContactTypeMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[MCIContactType.values().length];

    static {
        $EnumSwitchMapping$0[MCIContactType.EMAIL.ordinal()] = 1;
        $EnumSwitchMapping$0[MCIContactType.PHONE.ordinal()] = 2;
        $EnumSwitchMapping$0[MCIContactType.CALL_CENTER.ordinal()] = 3;
    }
}
