package kit.merci.offline.payment;

/**
 * Layouts of the offline payment screens.
 */
public final class LayoutIds {
    public static final int offlinePaymentQrCodeHome = R.layout.fragment_offline_payment_qrcode_home;
    public static final int activity_pay_summary = R.layout.activity_pay_summary;
    public static final int activity_offline_payment_tutorial = R.layout.activity_offline_payment_tutorial;
    public static final int tutorialSlideItem = R.layout.item_offline_payment_tutorial_slide;
}
