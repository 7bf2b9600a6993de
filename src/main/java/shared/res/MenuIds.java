package shared.res;

import app.merci.R;

/**
 * Menus shared by several screens.
 */
public final class MenuIds {
    public static final int menu_share = R.menu.menu_share;
}
