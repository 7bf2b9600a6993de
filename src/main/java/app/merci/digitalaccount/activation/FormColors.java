/*
 * Two named int constants for the activation form's primary and accent colors.
 */
package app.merci.digitalaccount.activation;

public final class FormColors {

    public static final int primaryColor = 2131099829;

    public static final int accentColor = 2131099881;
}
