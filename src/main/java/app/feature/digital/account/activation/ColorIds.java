package app.feature.digital.account.activation;

/**
 * Colours of the digital account activation's texts.
 */
public final class ColorIds {
    public static final int textDark = R.color.activation_primary;
    public static final int textLight = R.color.activation_accent;
}
