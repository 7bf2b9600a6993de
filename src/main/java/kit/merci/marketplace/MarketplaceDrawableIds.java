package kit.merci.marketplace;

// Resource ids of this module.
public final class MarketplaceDrawableIds {
    /**
     * Set in the static block, so this is not a compile-time constant and cannot be a case label.
     */
    public static final int drawableIdIcon;

    static {
        drawableIdIcon = 2131165545;
    }
}
