package auth.account.creation.res;

import kit.merci.account.R;

/**
 * Layouts of the account creation screen, read from R.
 */
public final class LayoutRes {
	public static final int activity_create_account = R.layout.activity_create_account;
}
