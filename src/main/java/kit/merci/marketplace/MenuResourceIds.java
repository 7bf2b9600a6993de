package kit.merci.marketplace;

/**
 * Menus of the marketplace screens that are looked up through this class.
 */
public final class MenuResourceIds {

    public static final int web_checkout = R.menu.mci_menu_web_checkout;
}
