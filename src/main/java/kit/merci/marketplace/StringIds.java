package kit.merci.marketplace;

/**
 * Strings of the marketplace screens that are looked up through this class.
 */
public final class StringIds {

    public static final int categoriesTitle = R.string.mci_categories_title;

    public static final int favoritesTitle = R.string.mci_favorites_title;

    public static final int popularMerchantsTitle = R.string.mci_popular_merchants_title;

    // web checkout
    public static final int code_copied = R.string.mci_code_copied;
    public static final int code_copied_instructions = R.string.mci_code_copied_instructions;
    public static final int copy_code_instructions = R.string.mci_copy_code_instructions;
    public static final int confirm = R.string.mci_confirm;
    public static final int fingerprint_explanation = R.string.mci_fingerprint_explanation;
    public static final int swap_to_pwd_auth = R.string.mci_swap_to_pwd_auth;
    public static final int leave_checkout_with_code_title = R.string.mci_leave_checkout_with_code_title;
    public static final int leave_merchant_checkout_title = R.string.mci_leave_merchant_checkout_title;
    public static final int leave_checkout_message = R.string.mci_leave_checkout_message;
    public static final int leave_checkout_confirm = R.string.mci_leave_checkout_confirm;
    public static final int leave_checkout_cancel = R.string.mci_leave_checkout_cancel;
}
