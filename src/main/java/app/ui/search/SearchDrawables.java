/*
 * One named int constant for the search icon drawable.
 */
package app.ui.search;

public final class SearchDrawables {

    public static final int searchIcon = 2131231127;
}
