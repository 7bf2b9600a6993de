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

    // wallet
    public static final int appName = R.string.app_name;
    public static final int availableLimitTitle = R.string.mci_wallet_available_limit;
    public static final int preOpenedTitle = R.string.mci_wallet_pre_opened_title;
    public static final int preOpenedSubtitle = R.string.mci_wallet_pre_opened_subtitle;
    public static final int transactionsFooterText = R.string.mci_wallet_footer_text;
    public static final int stringIdMerci = R.string.app_name;
    public static final int stringIdWebTitle = R.string.mci_wallet_web_title;
    public static final int stringIdKnowLimits = R.string.mci_wallet_know_limits;
    public static final int stringIdAvailableMerci = R.string.mci_wallet_available_merci;
    public static final int defaultWebTitle = R.string.mci_wallet_web_title;
    // vouchers
    public static final int amountsRange = R.string.mci_voucher_amounts_range;
    public static final int buyForAmount = R.string.mci_voucher_buy_for_amount;
    public static final int chooseAmount = R.string.mci_voucher_choose_amount;
    public static final int codeCopied = R.string.mci_code_copied;
    public static final int descPrefix = R.string.mci_purchase_finished_desc_prefix;
    public static final int screenTitle = R.string.mci_purchase_finished_title;
    public static final int readMore = R.string.mci_voucher_read_more;
    public static final int termsOfUse = R.string.mci_voucher_terms;
    public static final int termsTitle = R.string.mci_voucher_terms;
    public static final int howToUse = R.string.mci_voucher_how_to_use;
    public static final int tutorialTitle = R.string.mci_voucher_how_to_use;
    public static final int phoneRecharge = R.string.mci_phone_recharge;
    public static final int documentError = R.string.mci_tv_recharge_document_error;
    // phone recharge
    public static final int phoneRechargeTitle = R.string.mci_phone_recharge_title;
    public static final int confirmPhoneTitle = R.string.mci_phone_recharge_confirm_title;
    public static final int confirmPhoneMessage = R.string.mci_phone_recharge_confirm_message;
    public static final int changeNumberAction = R.string.mci_phone_recharge_change_number;
    public static final int continueAction = R.string.mci_phone_recharge_continue;
}
