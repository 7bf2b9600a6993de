/*
 * Maps contact types to case numbers by ordinal, filled once at class load. Unlike the table
 * without WhatsApp, CALL_CENTER is 4 here because WHATSAPP takes 3.
 */
package kit.merci.help.ui;

import foundation.merci.external.data.model.MCIContactType;

// Ordinal lookup table used by switches over MCIContactType, including WhatsApp.
public final class HelpContactTypeWhatsAppMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[MCIContactType.values().length];

    static {
        $EnumSwitchMapping$0[MCIContactType.EMAIL.ordinal()] = 1;
        $EnumSwitchMapping$0[MCIContactType.PHONE.ordinal()] = 2;
        $EnumSwitchMapping$0[MCIContactType.WHATSAPP.ordinal()] = 3;
        $EnumSwitchMapping$0[MCIContactType.CALL_CENTER.ordinal()] = 4;
    }
}
