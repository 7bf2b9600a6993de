/*
 * Maps string resource ids of the second generation digital account activation to fields that a
 * static block assigns once. The fields cover sheets for terms and register docs, document and
 * selfie captions, success and retake messages, and the name, politically exposed, occupation,
 * zipcode and income texts. Several fields share one resource, so editing that string changes
 * every screen that reads it: the buttons of both sheets, and the mother and father name errors.
 * There are two separate sets of success strings: digital_account_success for the activation and
 * activation_success for the income.
 */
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
    public static final int activationTitle;
    public static final int motherNameInvalid;
    public static final int fatherNameTitle;
    public static final int fatherNameError;
    public static final int DIGITAL_ACCOUNT_POLITICALLY_EXPOSED_TOOL_BAR_TITLE;
    public static final int DIGITAL_ACCOUNT_ACTIVATION_POLITICALLY_EXPOSED_INFO_SHEET_TITLE;
    public static final int DIGITAL_ACCOUNT_ACTIVATION_POLITICALLY_EXPOSED_INFO_SHEET_TEXT;
    public static final int DIGITAL_ACCOUNT_ACTIVATION_POLITICALLY_EXPOSED_INFO_SHEET_BUTTON;
    public static final int DIGITAL_ACCOUNT_OCCUPATION_TOOL_BAR_TITLE;
    public static final int zipcodeTitle;
    public static final int invalidZipcodeError;
    public static final int incomeSuccessTitle;
    public static final int incomeSuccessMessageStart;
    public static final int incomeSuccessMessageEnd;
    public static final int incomeSuccessButton;

    static {
        termsOfUseSheetTitle = R.string.activation_v2_terms_of_use_title;
        termsOfUseSheetText = R.string.activation_v2_terms_of_use_text;
        // The terms sheet's buttons read the agree and read strings, which the register docs sheet
        // below reuses.
        termsOfUseSheetPrimaryButton = R.string.activation_v2_terms_agree;
        termsOfUseSheetSecondaryButton = R.string.activation_v2_terms_read;
        registerDocSheetTitle = R.string.activation_v2_register_doc_title;
        registerDocSheetText = R.string.activation_v2_register_doc_text;
        // These are the same resources as the terms sheet's buttons, so the two sheets always show
        // identical button texts.
        registerDocSheetPrimaryButton = R.string.activation_v2_terms_agree;
        registerDocSheetSecondaryButton = R.string.activation_v2_terms_read;
        federalStatesTitle = R.string.activation_v2_federal_states_title;
        // The two document names, rg and other, are each their own resource.
        documentNameRg = R.string.activation_v2_document_rg;
        documentNameOther = R.string.activation_v2_document_other;
        // The front and back sides each have a title, an instruction and a capture label, six
        // separate resources in all.
        frontTitle = R.string.activation_v2_front_title;
        frontInstructionFormat = R.string.activation_v2_front_instruction;
        frontCaptureLabel = R.string.activation_v2_front_capture;
        backTitle = R.string.activation_v2_back_title;
        backInstruction = R.string.activation_v2_back_instruction;
        backCaptureLabel = R.string.activation_v2_back_capture;
        selfieToolbarTitle = R.string.activation_v2_selfie_title;
        // The migration path ends on its own success message; the activation success uses the
        // digital_account_success strings below.
        migrationSuccessMessage = R.string.activation_v2_migration_success;
        activationSuccessMessage = R.string.digital_account_success_message;
        activationSuccessMessageArgument = R.string.str_swn_empty;
        activationSuccessTitle = R.string.digital_account_success_title;
        activationSuccessButton = R.string.digital_account_success_button;
        // The retake selfie strings are a title, a text and a button, each a separate resource.
        retakeSelfieTitle = R.string.activation_v2_retake_selfie_title;
        retakeSelfieText = R.string.activation_v2_retake_selfie_text;
        retakeSelfieButton = R.string.activation_v2_retake_selfie_button;
        activationTitle = R.string.digital_account_activation_title;
        motherNameInvalid = R.string.digital_account_activation_invalid_name;
        fatherNameTitle = R.string.activation_v2_father_name_title;
        // fatherNameError reads the same invalid name string as motherNameInvalid, so both steps
        // show identical error text.
        fatherNameError = R.string.digital_account_activation_invalid_name;
        DIGITAL_ACCOUNT_POLITICALLY_EXPOSED_TOOL_BAR_TITLE = R.string.activation_v2_pep_title;
        DIGITAL_ACCOUNT_ACTIVATION_POLITICALLY_EXPOSED_INFO_SHEET_TITLE = R.string.activation_v2_pep_info_title;
        DIGITAL_ACCOUNT_ACTIVATION_POLITICALLY_EXPOSED_INFO_SHEET_TEXT = R.string.activation_v2_pep_info_text;
        DIGITAL_ACCOUNT_ACTIVATION_POLITICALLY_EXPOSED_INFO_SHEET_BUTTON = R.string.activation_v2_pep_info_button;
        // The occupation toolbar title reads R.string.toolbarTitle rather than an activation_v2
        // resource like the politically exposed title above.
        DIGITAL_ACCOUNT_OCCUPATION_TOOL_BAR_TITLE = R.string.toolbarTitle;
        zipcodeTitle = R.string.zipcode_title;
        invalidZipcodeError = R.string.invalid_zipcode;
        incomeSuccessTitle = R.string.activation_success_title;
        // The income success message is kept as two resources, a start and an end, read by
        // separate fields.
        incomeSuccessMessageStart = R.string.activation_success_message_start;
        incomeSuccessMessageEnd = R.string.activation_success_message_end;
        incomeSuccessButton = R.string.activation_success_button;
    }
}
