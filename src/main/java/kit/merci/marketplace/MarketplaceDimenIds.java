package kit.merci.marketplace;

/**
 * Dimensions of the marketplace screens that are looked up through this class.
 */
public final class MarketplaceDimenIds {

    public static final int statusBarHeight = R.dimen.status_bar_height;
}
