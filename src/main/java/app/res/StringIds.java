package app.res;

import app.merci.R;

/**
 * Strings of the shared app screens that are looked up through this class.
 */
public final class StringIds {

    public static final int passwordError = R.string.password_error;
}
