package app.resources.ids;

/**
 * String resource ids of the digital account activation (second generation).
 * Values are assigned in a static block, so they are not compile-time constants.
 */
public final class StringIds {

    public static final int termsOfUseSheetTitle;
    public static final int termsOfUseSheetText;
    public static final int termsOfUseSheetPrimaryButton;
    public static final int termsOfUseSheetSecondaryButton;
    public static final int registerDocSheetTitle;
    public static final int registerDocSheetText;
    public static final int registerDocSheetPrimaryButton;
    public static final int registerDocSheetSecondaryButton;
    public static final int federalStatesTitle;

    static {
        termsOfUseSheetTitle = R.string.activation_v2_terms_of_use_title;
        termsOfUseSheetText = R.string.activation_v2_terms_of_use_text;
        termsOfUseSheetPrimaryButton = R.string.activation_v2_terms_agree;
        termsOfUseSheetSecondaryButton = R.string.activation_v2_terms_read;
        registerDocSheetTitle = R.string.activation_v2_register_doc_title;
        registerDocSheetText = R.string.activation_v2_register_doc_text;
        registerDocSheetPrimaryButton = R.string.activation_v2_terms_agree;
        registerDocSheetSecondaryButton = R.string.activation_v2_terms_read;
        federalStatesTitle = R.string.activation_v2_federal_states_title;
    }
}
