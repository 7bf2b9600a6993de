package kit.merci.marketplace;

/**
 * Labels of the credits sheet's confirm button: before and after a credit is picked.
 */
public final class ReceiptArgs {

    public static final int selectAmountLabel = R.string.mci_voucher_choose_amount;

    public static final int confirmAmountLabel = R.string.mci_voucher_buy_for_amount;
}
