package app.ui.mapping;

/**
 * Menus of the digital account activation's yes/no steps.
 */
public final class MenuIds {
    public static final int DIGITAL_ACCOUNT_ACTIVATION_POLITICALLY_EXPOSED_MENU = R.menu.activation_v2_politically_exposed;
}
