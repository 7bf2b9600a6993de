package checkout.flow;

/**
 * The fade the checkout closes with when it only presents the payment.
 */
public final class CheckoutTransitions {

    public static final int enter = android.R.anim.fade_in;
    public static final int exit = android.R.anim.fade_out;
}
