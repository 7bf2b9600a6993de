/*
 * Holds the marketplace, wallet, voucher and phone recharge layout ids as named constants that
 * code elsewhere reads instead of R.layout directly.
 */
package kit.merci.marketplace;

/**
 * Layouts of the marketplace screens that are looked up through this class.
 */
public final class LayoutIds {

    public static final int homeActivity = R.layout.mci_activity_marketplace_home;

    public static final int fragmentMarketplaceHome = R.layout.mci_fragment_marketplace_home;

    /**
     * One category cell, shared by the home grid and the categories list.
     */
    public static final int categoryItem = R.layout.mci_item_category;

    public static final int merchantButtonItem = R.layout.mci_item_merchant_button;

    public static final int categoriesList = R.layout.mci_activity_categories_list;

    public static final int merchantList = R.layout.mci_activity_merchant_list;

    public static final int merchantItem = R.layout.mci_item_merchant;

    public static final int merchantSubcategories = R.layout.mci_activity_merchant_subcategories;

    public static final int subCategoryItem = R.layout.mci_item_subcategory;

    public static final int subCategoryMerchantItem = R.layout.mci_item_subcategory_merchant;

    public static final int activityPhoneRecharge = R.layout.mci_activity_phone_recharge;

    public static final int activity_web_checkout = R.layout.activity_web_checkout;

    // wallet
    public static final int walletActivity = R.layout.mci_activity_wallet;
    public static final int walletBalance = R.layout.mci_activity_wallet_balance;
    public static final int circularProgress = R.layout.mci_fragment_circular_progress;
    public static final int accountItem = R.layout.mci_item_wallet_account;
    public static final int addAccountItem = R.layout.mci_item_wallet_add_account;
    /**
     * Also used for itemMonthHeader below.
     */
    public static final int monthHeaderItem = R.layout.mci_item_wallet_month;
    /**
     * Also used for itemVoucherTransaction below.
     */
    public static final int transactionItem = R.layout.mci_item_wallet_transaction;
    public static final int transactionsFooterItem = R.layout.mci_item_wallet_footer;
    public static final int webFragment = R.layout.mci_fragment_web;
    // vouchers
    public static final int voucherHome = R.layout.mci_fragment_voucher_home;
    public static final int itemAmount = R.layout.mci_item_amount;
    public static final int purchaseFinished = R.layout.mci_fragment_purchase_finished;
    /**
     * Same resource as monthHeaderItem, so the wallet and voucher lists share one month header
     * layout; editing it changes both.
     */
    public static final int itemMonthHeader = R.layout.mci_item_wallet_month;
    /**
     * Same resource as transactionItem, so changing that layout also changes the wallet's
     * transaction rows.
     */
    public static final int itemVoucherTransaction = R.layout.mci_item_wallet_transaction;
    public static final int merchantStoreItem = R.layout.mci_item_merchant_store;
    public static final int tvRechargeCustomerData = R.layout.mci_fragment_tv_recharge_customer_data;
    // phone recharge
    public static final int fragmentPhoneRechargeHome = R.layout.mci_fragment_phone_recharge_home;
    public static final int fragmentPhoneRechargeCredits = R.layout.mci_fragment_phone_recharge_credits;
}
