package app.resources.ids;

/**
 * Drawable resource ids of the digital account activation's photo steps (second generation).
 * Values are assigned in a static block, so they are not compile-time constants.
 */
public final class DrawableIds {

    public static final int captureButtonIcon;
    public static final int rgFrontIllustration;
    public static final int otherFrontIllustration;
    public static final int rgBackIllustration;
    public static final int otherBackIllustration;
    public static final int selfieHintIcon;

    static {
        // One placeholder per side serves every document type.
        captureButtonIcon = R.drawable.activation_hint;
        rgFrontIllustration = R.drawable.activation_document_front;
        otherFrontIllustration = R.drawable.activation_document_front;
        rgBackIllustration = R.drawable.activation_document_back;
        otherBackIllustration = R.drawable.activation_document_back;
        selfieHintIcon = R.drawable.activation_hint;
    }
}
