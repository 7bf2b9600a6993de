/*
 * View ids read by SearchBinding.bind for the result list and the search input.
 */
package app.ui.search;

public final class SearchIds {

    public static final int searchListId = 2131297100;

    public static final int searchInputId = 2131297129;
}
