package sdk.res;

import foundation.merci.external.R;

/**
 * Style of the foundation's bottom sheets (DefaultBottomSheet, BaseProcessingFragment).
 */
public final class CheckoutDialogTheme {

    public static final int bottomSheet = R.style.FoundationBottomSheetDialog;

    public static final int dialogTheme = R.style.CheckoutDialogTheme;
}
