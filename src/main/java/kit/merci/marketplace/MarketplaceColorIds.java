package kit.merci.marketplace;

// Resource ids of this module.
public final class MarketplaceColorIds {
    /**
     * Set in the static block, so this is not a compile-time constant and cannot be a case label.
     */
    public static final int colorIdPrimary;

    static {
        colorIdPrimary = 2131034118;
    }
}
