package kit.merci.marketplace;

/**
 * Drawables of the marketplace screens that are looked up through this class.
 */
public final class Drawables {

    /**
     * Shown for a merchant without an icon.
     */
    public static final int merchantPlaceholder = R.drawable.mci_merchant_placeholder;

    public static final int placeholder = R.drawable.mci_placeholder;

    /**
     * Shown when a merchant icon fails to load.
     */
    public static final int errorPlaceholder = R.drawable.mci_error_placeholder;

    // wallet
    public static final int defaultMerchantIcon = R.drawable.mci_merchant_placeholder;
    public static final int indicatorDot = R.drawable.mci_wallet_indicator_dot;
    public static final int progressBitmap = R.drawable.mci_wallet_indicator_dot;
    public static final int backIcon = R.drawable.foundation_ic_back;
    // vouchers
    public static final int back = R.drawable.foundation_ic_back;
    public static final int backArrowCollapsed = R.drawable.foundation_ic_back;
    public static final int backArrowExpanded = R.drawable.foundation_ic_back;
}
