package kit.merci.marketplace;

/**
 * Colours of the marketplace screens that are looked up through this class.
 */
public final class MarketplaceColorIds2 {

    public static final int statusBarBackground = R.color.mci_status_bar_background;

    public static final int green = R.color.mci_green;
}
