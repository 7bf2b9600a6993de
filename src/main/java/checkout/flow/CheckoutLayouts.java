package checkout.flow;

import app.checkout.flow.R;

/**
 * Layouts of the checkout screens that are looked up through this class.
 */
public final class CheckoutLayouts {

    public static final int activityCheckout = R.layout.activity_checkout;
    public static final int fragment_checkout_accounts = R.layout.fragment_checkout_accounts;
}
