package app.core.account.res;

import kit.merci.account.R;

/**
 * Layouts of the eligible products screen, read from R.
 */
public final class LayoutRes {
	public static final int fragmentEligibleProducts = R.layout.fragment_eligible_products;
}
