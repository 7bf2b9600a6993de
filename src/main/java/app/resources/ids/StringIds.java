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
    public static final int documentNameRg;
    public static final int documentNameOther;
    public static final int frontTitle;
    public static final int frontInstructionFormat;
    public static final int frontCaptureLabel;
    public static final int backTitle;
    public static final int backInstruction;
    public static final int backCaptureLabel;
    public static final int selfieToolbarTitle;
    public static final int migrationSuccessMessage;
    public static final int activationSuccessMessage;
    public static final int activationSuccessMessageArgument;
    public static final int activationSuccessTitle;
    public static final int activationSuccessButton;
    public static final int retakeSelfieTitle;
    public static final int retakeSelfieText;
    public static final int retakeSelfieButton;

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
        documentNameRg = R.string.activation_v2_document_rg;
        documentNameOther = R.string.activation_v2_document_other;
        frontTitle = R.string.activation_v2_front_title;
        frontInstructionFormat = R.string.activation_v2_front_instruction;
        frontCaptureLabel = R.string.activation_v2_front_capture;
        backTitle = R.string.activation_v2_back_title;
        backInstruction = R.string.activation_v2_back_instruction;
        backCaptureLabel = R.string.activation_v2_back_capture;
        selfieToolbarTitle = R.string.activation_v2_selfie_title;
        migrationSuccessMessage = R.string.activation_v2_migration_success;
        activationSuccessMessage = R.string.digital_account_success_message;
        activationSuccessMessageArgument = R.string.str_swn_empty;
        activationSuccessTitle = R.string.digital_account_success_title;
        activationSuccessButton = R.string.digital_account_success_button;
        retakeSelfieTitle = R.string.activation_v2_retake_selfie_title;
        retakeSelfieText = R.string.activation_v2_retake_selfie_text;
        retakeSelfieButton = R.string.activation_v2_retake_selfie_button;
    }
}
