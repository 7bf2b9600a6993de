package kit.merci.marketplace;

/**
 * Menus of the marketplace screens that are looked up through this class.
 */
public final class MenuResourceIds {

    public static final int web_checkout = R.menu.mci_menu_web_checkout;
    public static final int voucherMenu = R.menu.mci_menu_voucher;
    public static final int purchaseFinished = R.menu.mci_menu_purchase_finished;
    public static final int phoneRechargeMenu = R.menu.mci_menu_phone_recharge;
}
