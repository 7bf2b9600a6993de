package kit.merci.marketplace;

/**
 * Navigation graphs of the marketplace screens that are looked up through this class.
 */
public final class NavigationIds {

    /**
     * The web page shown over the wallet balance (accepted cards).
     */
    public static final int mci_web_nav_graph = R.navigation.mci_web_nav_graph;
}
