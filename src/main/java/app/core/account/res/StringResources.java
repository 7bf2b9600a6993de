package app.core.account.res;

import kit.merci.account.R;

/**
 * Strings of the eligible products screen, read from R.
 */
public final class StringResources {
	public static final int back = R.string.back;
}
