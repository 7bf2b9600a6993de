package kit.merci.marketplace;

// Resource ids of this module.
public final class MarketplaceColorIds {
    /**
     * Set in the static block, so this is not a compile-time constant and cannot be a case label.
     */
    public static final int colorIdPrimary;

    /**
     * Whether the status bar over the marketplace home has dark icons (a bool resource).
     */
    public static final int statusBarColoredText = R.bool.mci_status_bar_colored_text;

    static {
        colorIdPrimary = 2131034118;
    }
}
