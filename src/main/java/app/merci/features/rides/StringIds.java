package app.merci.features.rides;

import app.merci.taxi.core.R;

/**
 * String ids of the address screen titles and hints, read from R.
 */
public final class StringIds {
	public static final int originTitle = R.string.originTitle;

	public static final int originHint = R.string.originHint;

	public static final int destinationTitle = R.string.destinationTitle;

	public static final int destinationHint = R.string.destinationHint;
}
