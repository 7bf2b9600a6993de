package app.merci.generated.ids;

import app.merci.taxi.core.R;

/**
 * View ids of the taxi screens, read from R.
 */
public final class TaxiViewIds {
	public static final int toolbar = R.id.toolbar;
}
