/*
 * Collects string resource ids from app.merci.R for a shared password error and the auth screens,
 * which read them through these fields instead of R. Each field reads its own string resource;
 * none share one.
 */
package app.res;

import app.merci.R;

/**
 * Strings of the shared app screens that are looked up through this class.
 */
public final class StringIds {

    /**
     * passwordError and passwordErrorMessage below are separate resources, so editing one text
     * leaves the other unchanged.
     */
    public static final int passwordError = R.string.password_error;

    // Auth screens
    public static final int TOOLBAR_TITLE = R.string.auth_title;
    public static final int PROGRESS_SUBTITLE = R.string.auth_progress_subtitle;
    public static final int CPF_ERROR = R.string.auth_cpf_error;
    public static final int PHONE_ERROR = R.string.auth_phone_error;
    public static final int loginTitle = R.string.login_title;
    public static final int passwordErrorMessage = R.string.login_password_error;
    /**
     * The LOCK and SHEET fields read lock_ resources: a title and a subtitle, then a sheet's
     * title, text and button.
     */
    public static final int LOCK_TITLE = R.string.lock_title;
    public static final int LOCK_SUBTITLE = R.string.lock_subtitle;
    public static final int SHEET_TITLE = R.string.lock_sheet_title;
    public static final int SHEET_TEXT = R.string.lock_sheet_text;
    public static final int SHEET_PRIMARY_BUTTON = R.string.lock_sheet_button;
    public static final int signUpUserDataTitle = R.string.sign_up_user_data_title;
    public static final int firstNameError = R.string.sign_up_first_name_error;
    public static final int lastNameError = R.string.sign_up_last_name_error;
    public static final int signUpEmailActivityTitle = R.string.sign_up_email_title;
    public static final int errorMessageInvalidEmail = R.string.sign_up_email_error;
    public static final int emailHint = R.string.sign_up_email_hint;
    public static final int forgotPasswordTitle = R.string.forgot_password_title;
    public static final int forgotPasswordMessage = R.string.forgot_password_message;
    public static final int changePasswordTitle = R.string.change_password_title;
    public static final int pwdInvalid = R.string.pwd_invalid;
    public static final int passwordInvalidTryAgain = R.string.password_invalid_try_again;
    /**
     * Each short and no-match message has a rules companion read as its own field; each pair is
     * two separate resources.
     */
    public static final int passwordPwdShort = R.string.password_pwd_short;
    public static final int passwordPwdShortRules = R.string.password_pwd_short_rules;
    public static final int passwordNoMatches = R.string.password_no_matches;
    public static final int passwordNoMatchesRules = R.string.password_no_matches_rules;
    /**
     * successTitle and successText read the change password success strings, though their field
     * names carry no screen prefix.
     */
    public static final int successTitle = R.string.change_password_success_title;
    public static final int successText = R.string.change_password_success_text;
    public static final int ok = R.string.ok;
}
