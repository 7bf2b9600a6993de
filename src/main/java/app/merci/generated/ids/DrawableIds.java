package app.merci.generated.ids;

import app.merci.taxi.core.R;

/**
 * Drawable ids of the taxi screens, read from R.
 */
public final class DrawableIds {
	public static final int home_icon = R.drawable.home_icon;

	public static final int company_icon = R.drawable.company_icon;

	public static final int navigationIcon = R.drawable.mci_ic_navigate_before_24;
}
