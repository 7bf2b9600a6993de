package auth.account.creation.res;

import kit.merci.account.R;

/**
 * Navigation graphs of the account creation screen, read from R.
 */
public final class NavigationRes {
	public static final int mci_nav_create_account = R.navigation.mci_nav_create_account;
}
