package kit.merci.marketplace;

/**
 * Colours of the marketplace screens that are looked up through this class.
 */
public final class MarketplaceColors {

    public static final int statusBarBackground = R.color.mci_status_bar_background;

    public static final int green = R.color.mci_green;
    // vouchers
    public static final int colorCollapsed = R.color.mci_toolbar_collapsed;
    public static final int colorExpanded = R.color.mci_toolbar_expanded;
    public static final int highlight = R.color.mci_green;
    public static final int iconTint = R.color.mci_toolbar_collapsed;
    // phone recharge
    public static final int emptyRechargeBackground = R.color.mci_empty_recharge_background;
    public static final int menuIconCollapsed = R.color.mci_toolbar_collapsed;
    public static final int menuIconExpanded = R.color.mci_toolbar_expanded;
}
