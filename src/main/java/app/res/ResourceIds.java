package app.res;

import app.merci.R;

/**
 * View ids of the shared form layouts that are looked up through this class.
 */
public final class ResourceIds {

    public static final int backButton = R.id.backButton;
    public static final int secondaryButton = R.id.secondaryButton;
    public static final int headerView = R.id.headerView;
    public static final int footerView = R.id.footerView;
    public static final int inputField = R.id.inputField;
    public static final int inputLayout = R.id.inputLayout;
    public static final int captionView = R.id.captionView;
    public static final int infoView = R.id.infoView;
    public static final int bottomSpacerView = R.id.bottomSpacerView;
}
