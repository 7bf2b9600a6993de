package kit.merci.marketplace;

// Resource ids of this module.
public final class MarketplaceAttrIds {
    /**
     * Set in the static block, not the declaration, so these are not compile-time constants or
     * switch case labels.
     */
    public static final int styleIdFirst;
    public static final int styleIdSecond;

    /**
     * Enter animation of the screens the marketplace home opens.
     */
    public static final int enterAnimation = R.anim.mci_anim_slide_in_from_right_merci;

    static {
        styleIdFirst = 2130772003;
        styleIdSecond = 2130772005;
    }
}
