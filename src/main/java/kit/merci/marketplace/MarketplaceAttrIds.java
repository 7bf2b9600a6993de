package kit.merci.marketplace;

// Resource ids of this module.
public final class MarketplaceAttrIds {
    /**
     * Set in the static block, not the declaration, so these are not compile-time constants or
     * switch case labels.
     */
    public static final int styleIdFirst;
    public static final int styleIdSecond;

    static {
        styleIdFirst = 2130772003;
        styleIdSecond = 2130772005;
    }
}
