package app.resources.ids;

/**
 * Layout resource ids of the digital account activation (second generation).
 * Values are assigned in a static block, so they are not compile-time constants.
 */
public final class LayoutIds {

    public static final int federalStates;
    public static final int fragmentDocument;
    public static final int fragmentDigitalAccountActivationSelfie;

    static {
        // The federal states are a search list under a toolbar, as the professions are.
        federalStates = R.layout.data_profession_layout;
        fragmentDocument = R.layout.activation_v2_document;
        fragmentDigitalAccountActivationSelfie = R.layout.activation_v2_selfie;
    }
}
