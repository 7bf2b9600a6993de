/*
 * Collects layout resource ids from app.merci.R under readable field names, the shared form and
 * progress layouts first, then the auth screens. Each field refers to its own layout; none share
 * one, and both naming styles are plain int ids.
 */
package app.res;

import app.merci.R;

/**
 * Layouts of the shared app screens that are looked up through this class.
 */
public final class LayoutIds {

    public static final int scrollFormLayout = R.layout.scroll_form;
    public static final int framedLayout = R.layout.framed_layout;
    public static final int progressLayout = R.layout.progress_layout;

    // Auth screens
    public static final int AUTH_ACTIVITY = R.layout.auth_activity;
    public static final int AUTH_FIRST_STEP = R.layout.auth_first_step;
    public static final int loginFragmentLayout = R.layout.auth_login;
    public static final int FORGOT_PASSWORD = R.layout.forgot_password_activity;
    public static final int changePassword = R.layout.change_password;
    public static final int signUpEmail = R.layout.sign_up_email;
    public static final int fragmentSignUpUserData = R.layout.fragment_sign_up_user_data;
}
