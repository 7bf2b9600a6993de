/*
 * Each DigitalAccountImageType ordinal indexes a switch case: DOC_FRONT gives 1, DOC_BACK gives 2,
 * and any other constant keeps the array default 0.
 */
package app.ui.mapping.account;

import kit.merci.wallet.service.data.network.request.DigitalAccountImageType;

/**
 * Maps {@link DigitalAccountImageType} ordinals to switch case indices.
 */
public final class DigitalAccountImageTypeMapping {

    public static final int[] $EnumSwitchMapping$0 = new int[DigitalAccountImageType.values().length];

    static {
        $EnumSwitchMapping$0[DigitalAccountImageType.DOC_FRONT.ordinal()] = 1;
        $EnumSwitchMapping$0[DigitalAccountImageType.DOC_BACK.ordinal()] = 2;
    }
}
