package app.ui.mapping.register;

import kit.merci.wallet.service.data.network.response.RegisterDocType;

/**
 * Maps {@link RegisterDocType} ordinals to switch case indices.
 */
public final class RegisterDocTypeMapping {

    /**
     * Sized to all constants; unmapped ones stay 0, which matches no case label.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[RegisterDocType.values().length];

    static {
        $EnumSwitchMapping$0[RegisterDocType.TERMS_OF_USE.ordinal()] = 1;
    }
}
