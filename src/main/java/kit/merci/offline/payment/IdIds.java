package kit.merci.offline.payment;

/**
 * View ids of the offline payment screens, and the pay tab's action to the QR code screen.
 */
public final class IdIds {
    public static final int qrCodeBtnRead = R.id.qrCodeBtnRead;
    public static final int qrCodeImgRead = R.id.qrCodeImgRead;
    public static final int qrCodeBtnPay = R.id.qrCodeBtnPay;
    public static final int qrCodeImagePay = R.id.qrCodeImagePay;
    public static final int qrCodeTextMessage = R.id.qrCodeTextMessage;
    public static final int qrCodeTextTitle = R.id.qrCodeTextTitle;
    public static final int nextScreen = R.id.nextScreen;
    public static final int toolbarInclude = R.id.toolbarInclude;
    public static final int toolbar = R.id.toolbar;
    public static final int progressView = R.id.progressView;
    public static final int establishmentField = R.id.establishmentField;
    public static final int dateField = R.id.dateField;
    public static final int amountField = R.id.amountField;
    public static final int cardContentView = R.id.cardContentView;
    public static final int recyclerView = R.id.recyclerView;
    public static final int pageIndicator = R.id.pageIndicator;
    public static final int nextButton = R.id.nextButton;
    public static final int closeButton = R.id.closeButton;
    public static final int labelContainer = R.id.labelContainer;
    public static final int label = R.id.label;
    public static final int label2 = R.id.label2;
    public static final int slideImage = R.id.slideImage;
}
