package kit.merci.marketplace;

/**
 * Strings of the marketplace screens that are looked up through this class.
 */
public final class StringIds {

    public static final int categoriesTitle = R.string.mci_categories_title;

    public static final int favoritesTitle = R.string.mci_favorites_title;

    public static final int popularMerchantsTitle = R.string.mci_popular_merchants_title;
}
