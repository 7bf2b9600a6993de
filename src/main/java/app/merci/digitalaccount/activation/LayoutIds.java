/*
 * Holds the R.layout ids of the activation host activity and its document, income and selfie
 * screens, for inflating them through these constants.
 */
package app.merci.digitalaccount.activation;

/**
 * Layouts of the digital account activation screens.
 */
public final class LayoutIds {

    public static final int activity = R.layout.digital_account_activation_activity;

    public static final int digitalAccountActivationDocument = R.layout.digital_account_activation_document;

    public static final int incomeFragment = R.layout.digital_account_activation_income;

    public static final int selfieFragment = R.layout.digital_account_activation_selfie;
}
