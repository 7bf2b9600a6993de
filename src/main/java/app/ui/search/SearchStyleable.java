/*
 * attrIds holds one attribute id, and attrIndexZero is its position, 0.
 */
package app.ui.search;

public final class SearchStyleable {

    public static final int attrIndexZero = 0;

    public static final int[] attrIds = {2130969324};
}
