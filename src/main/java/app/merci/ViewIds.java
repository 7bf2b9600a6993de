/*
 * Collects three ids from R.id as named int constants, so other code can refer to these views
 * through one place.
 */
package app.merci;

public final class ViewIds {
    public static final int primaryViewId = R.id.nameView;

    public static final int secondaryViewId = R.id.quantityView;

    public static final int tertiaryViewId = R.id.txtAmount;
}
