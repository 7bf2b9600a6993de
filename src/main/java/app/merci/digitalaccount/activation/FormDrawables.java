/*
 * Named int constants for activation form icons and document images; three are fixed literals and
 * four come from R.drawable fields.
 */
package app.merci.digitalaccount.activation;

public final class FormDrawables {

    public static final int checkIcon = 2131231013;

    public static final int errorIcon = 2131231016;

    public static final int placeholderIcon = 2131231190;

    public static final int documentFront = R.drawable.activation_document_front;

    public static final int documentBack = R.drawable.activation_document_back;

    public static final int hintIcon = R.drawable.activation_hint;

    /**
     * Holds the same drawable as hintIcon, so both names resolve to one value.
     */
    public static final int tertiaryButtonIcon = R.drawable.activation_hint;
}
