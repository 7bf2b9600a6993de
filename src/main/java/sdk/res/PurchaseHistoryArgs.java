/*
 * Holds Android string resource ids as static ints read from the library's R.string, so code
 * outside the library can name a sheet's texts. A caller turns an id into text with a Context. The
 * ids are grouped by sheet into a title, a text and button labels, and some groups also have a
 * Digital id.
 */
package sdk.res;

import foundation.merci.external.R;

/**
 * String ids of the ready-made sheets that DefaultBottomSheet.Builder builds.
 */
public final class PurchaseHistoryArgs {

    public static final int defaultPrimaryButtonTitle = R.string.sheet_default_primary_button;

    public static final int accountNeededTitle = R.string.sheet_account_needed_title;

    /**
     * Each Digital id sits beside a plain id for the same part of the sheet, and nothing here
     * chooses between them.
     */
    public static final int accountNeededTitleDigital = R.string.sheet_account_needed_title_digital;

    public static final int accountNeededText = R.string.sheet_account_needed_text;

    public static final int accountNeededTextDigital = R.string.sheet_account_needed_text_digital;

    public static final int activeAccountNeededTitle = R.string.sheet_active_account_needed_title;

    public static final int activeAccountNeededText = R.string.sheet_active_account_needed_text;

    public static final int activeAccountNeededTextDigital = R.string.sheet_active_account_needed_text_digital;

    public static final int activeAccountNeededSecondaryButtonTitle = R.string.sheet_active_account_needed_secondary_button;

    public static final int cameraSettingsTitle = R.string.sheet_camera_settings_title;

    public static final int cameraSettingsText = R.string.sheet_camera_settings_text;

    /**
     * Has one %1$s argument, filled with logoutTextArgument.
     */
    public static final int logoutText = R.string.sheet_logout_text;

    /**
     * Resolve both ids and format: getString(logoutText, getString(logoutTextArgument)) puts this
     * text where %1$s stands.
     */
    public static final int logoutTextArgument = R.string.sheet_logout_text_argument;

    public static final int logoutTitle = R.string.sheet_logout_title;

    public static final int logoutButtonTitle = R.string.sheet_logout_button;

    public static final int termsTitle = R.string.sheet_terms_title;

    public static final int termsText = R.string.sheet_terms_text;

    public static final int termsPrimaryButtonTitle = R.string.sheet_terms_primary_button;

    /**
     * Terms is the only group here with both a primary and a secondary button label of its own.
     */
    public static final int termsSecondaryButtonTitle = R.string.sheet_terms_secondary_button;
}
