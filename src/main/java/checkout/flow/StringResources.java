/*
 * Names the text resource ids that the checkout screens use. Each field holds the id of one
 * R.string entry, and the class has no state or logic, so changing a text means editing the
 * resource, not this class.
 */
package checkout.flow;

import app.checkout.flow.R;

/**
 * Strings of the checkout screens that are looked up through this class.
 */
public final class StringResources {

    public static final int account_unavailable_title = R.string.checkout_account_unavailable_title;
    public static final int account_unavailable_message = R.string.checkout_account_unavailable_message;
    public static final int account_unavailable_button = R.string.checkout_account_unavailable_button;
    public static final int withdraw_title = R.string.checkout_withdraw_title;
    public static final int withdraw_subtitle = R.string.checkout_withdraw_subtitle;
    public static final int withdraw_button = R.string.checkout_withdraw_button;
    public static final int withdraw_balloon_title = R.string.checkout_withdraw_balloon_title;
    public static final int pay_button_no_amount = R.string.checkout_pay_button_no_amount;
    public static final int pay_button_with_amount = R.string.checkout_pay_button_with_amount;
    public static final int cash_in_title = R.string.checkout_cash_in_title;
    public static final int confirm_payment = R.string.checkout_confirm_payment;
    /**
     * This id and the next come from mci_ entries rather than checkout_ ones, so renaming a
     * checkout_ resource leaves them alone.
     */
    public static final int fingerprint_explanation = R.string.mci_fingerprint_explanation;
    public static final int swap_to_pwd_auth = R.string.mci_swap_to_pwd_auth;
    public static final int account_limits_title = R.string.checkout_account_limits_title;
    /**
     * The field name ends in _title, but the resource it points to does not.
     */
    public static final int available_limit_title = R.string.checkout_available_limit;
    public static final int insufficient_limit_title = R.string.checkout_insufficient_limit_title;
    public static final int insufficient_limit_message = R.string.checkout_insufficient_limit_message;
}
