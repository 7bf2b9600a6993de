package auth.account.creation.res;

import kit.merci.account.R;

/**
 * View and destination ids of the account creation screen, read from R.
 */
public final class IdRes {
	public static final int nav_host_fragment = R.id.nav_host_fragment;
	public static final int create_account_fragment = R.id.create_account_fragment;
	public static final int issuer_create_account_fragment = R.id.issuer_create_account_fragment;
}
