/*
 * Gathers view and navigation ids from app.merci.R for the shared form layouts and the auth
 * screens, so screens find views and trigger navigation through these fields. Every field reads an
 * R.id value. The form group holds view ids only, while the auth group mixes views, a nav host,
 * steps and ids named as navigation actions. Two fields can hold one id, so a change to one R
 * entry moves every field that reads it.
 */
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
    public static final int actionButton = R.id.actionButton;
    public static final int anchorView = R.id.anchorView;
    public static final int bottomInputLayout = R.id.bottomInputLayout;
    public static final int descriptionView = R.id.descriptionView;
    public static final int dividerView = R.id.dividerView;
    public static final int entryInputLayout = R.id.entryInputLayout;
    public static final int fieldsFormButton = R.id.fieldsFormButton;
    public static final int fieldsMessage = R.id.fieldsMessage;
    public static final int fieldsTitle = R.id.fieldsTitle;
    /**
     * firstFieldLayout and firstInputLayout read different ids, as do the second pair.
     * findViewById returns null when the inflated layout lacks the id that is looked up.
     */
    public static final int firstFieldLayout = R.id.firstFieldLayout;
    public static final int firstInputLayout = R.id.firstInputLayout;
    /**
     * firstTwoLinesForm, secondTwoLinesForm and singleLineForm are three distinct ids.
     */
    public static final int firstTwoLinesForm = R.id.firstTwoLinesForm;
    public static final int formButton = R.id.formButton;
    public static final int formTitle = R.id.formTitle;
    public static final int frameLayout = R.id.frameLayout;
    public static final int maskedInput = R.id.maskedInput;
    public static final int maskedInputButton = R.id.maskedInputButton;
    public static final int maskedInputLayout = R.id.maskedInputLayout;
    public static final int maskedInputTitle = R.id.maskedInputTitle;
    public static final int messageView = R.id.messageView;
    public static final int primaryButton = R.id.primaryButton;
    public static final int progressView = R.id.progressView;
    public static final int secondFieldLayout = R.id.secondFieldLayout;
    public static final int secondInputLayout = R.id.secondInputLayout;
    public static final int secondTwoLinesForm = R.id.secondTwoLinesForm;
    public static final int secondaryInputLayout = R.id.secondaryInputLayout;
    public static final int separatorView = R.id.separatorView;
    public static final int singleLineForm = R.id.singleLineForm;
    public static final int spacerView = R.id.spacerView;
    public static final int thirdInputLayout = R.id.thirdInputLayout;
    public static final int titleView = R.id.titleView;

    // Auth screens
    public static final int NAV_HOST = R.id.navHost;
    public static final int FIRST_STEP = R.id.firstStep;
    public static final int SECOND_STEP = R.id.secondStep;
    public static final int THIRD_STEP = R.id.thirdStep;
    public static final int APP_TOOLBAR = R.id.appToolbar;
    /**
     * APP_TOOLBAR and appToolbar both read R.id.appToolbar, so either name finds the same view;
     * toolbar below reads a different id.
     */
    public static final int appToolbar = R.id.appToolbar;
    public static final int toolbar = R.id.toolbar;
    public static final int appBarLayout = R.id.appBarLayout;
    public static final int contentLayout = R.id.contentLayout;
    /**
     * ACTION_TO_SECOND_STEP and actionToNextStep are distinct ids, so navigating with one never
     * follows the action the other names.
     */
    public static final int ACTION_TO_SECOND_STEP = R.id.actionToSecondStep;
    public static final int actionToNextStep = R.id.actionToNextStep;
    public static final int actionToLogin = R.id.actionToLogin;
    public static final int actionToForgotPassword = R.id.actionToForgotPassword;
    /**
     * actionToForgotPassword and actionForgotPassword read different ids despite their similar
     * names, so swapping them navigates through a different action.
     */
    public static final int actionForgotPassword = R.id.actionForgotPassword;
    public static final int actionUserDataNext = R.id.actionUserDataNext;
    public static final int signUpPassword = R.id.signUpPassword;
    public static final int actionForgotPasswordSuccess = R.id.actionForgotPasswordSuccess;
}
