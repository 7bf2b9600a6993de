package design.theme;

import app.checkout.flow.R;

/**
 * The style of the checkout bottom sheets.
 */
public final class CheckoutDialogTheme {

    public static final int bottomSheetStyle = R.style.CheckoutDialogTheme;
}
