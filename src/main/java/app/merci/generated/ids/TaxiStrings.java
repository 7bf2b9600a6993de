/*
 * Holds string resource ids taken from R, one alias for each text used by the home and company
 * address entries, the price format and the history title. Each value is only the R.string id, so
 * showing the text still needs a Context or Resources to resolve it.
 */
package app.merci.generated.ids;

import app.merci.taxi.core.R;

/**
 * String ids of the taxi addresses, categories and history, read from R.
 */
public final class TaxiStrings {
	public static final int add_home_title = R.string.add_home_title;

	public static final int home_short_title = R.string.home_short_title;

	public static final int home_description = R.string.home_description;

	public static final int add_company_title = R.string.add_company_title;

	public static final int company_short_title = R.string.company_short_title;

	public static final int company_description = R.string.company_description;

	public static final int priceFormat = R.string.priceFormat;

	public static final int transaction_history_title = R.string.transaction_history_title;
}
