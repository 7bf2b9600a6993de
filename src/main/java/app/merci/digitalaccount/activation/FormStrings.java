/*
 * Holds a single named int constant for the activation form title.
 */
package app.merci.digitalaccount.activation;

public final class FormStrings {

    public static final int formTitle = 2131689475;
}
