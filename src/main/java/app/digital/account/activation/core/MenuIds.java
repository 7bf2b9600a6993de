package app.digital.account.activation.core;

/**
 * Menus of the digital account activation's data steps.
 */
public final class MenuIds {
    // The father's name step: its done item goes on without a name.
    public static final int toolbarMenu = R.menu.activation_v2_father_name;
}
