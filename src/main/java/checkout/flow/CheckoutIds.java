package checkout.flow;

import app.checkout.flow.R;

/**
 * View ids of the checkout screens that are looked up through this class.
 */
public final class CheckoutIds {

    public static final int progressView = R.id.progressView;
    public static final int recyclerView = R.id.recyclerView;
    public static final int payButton = R.id.payButton;
    public static final int btnClose = R.id.btnClose;
    public static final int balloon = R.id.balloon;
    public static final int txtHeaderTitle = R.id.txtHeaderTitle;
    public static final int txtHeaderSubtitle = R.id.txtHeaderSubtitle;
    public static final int valueTextView = R.id.valueTextView;
    public static final int progressBar = R.id.progressBar;
}
