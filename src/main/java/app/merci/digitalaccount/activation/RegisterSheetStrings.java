/*
 * Gives the activation flow's string resource ids as int constants, grouped by the text they
 * belong to: back and front prompts, the completed, error, success and unsupported sheets, the
 * start and continue extended register sheets, the income step and the toolbar. Each field holds
 * R's value and becomes text only through a Context's resources.
 */
package app.merci.digitalaccount.activation;

/**
 * Strings of the activation steps and their sheets.
 */
public final class RegisterSheetStrings {

    /**
     * The back and front sets each have a title, a message and a hint under matching names.
     */
    public static final int backHint = R.string.activation_back_hint;

    public static final int backMessage = R.string.activation_back_message;

    public static final int backTitle = R.string.activation_back_title;

    public static final int completedButton = R.string.activation_completed_button;

    public static final int completedMessage = R.string.activation_completed_message;

    /**
     * Kept apart from completedMessage; this class does no formatting, so any joining of the two
     * falls to the caller.
     */
    public static final int completedMessageArgument = R.string.activation_completed_message_argument;

    public static final int completedTitle = R.string.activation_completed_title;

    public static final int continueExtendedRegisterButton = R.string.activation_continue_extended_register_button;

    public static final int continueExtendedRegisterText = R.string.activation_continue_extended_register_text;

    public static final int continueExtendedRegisterTitle = R.string.activation_continue_extended_register_title;

    public static final int errorSheetButton = R.string.activation_error_sheet_button;

    public static final int errorSheetText = R.string.activation_error_sheet_text;

    public static final int errorSheetTitle = R.string.activation_error_sheet_title;

    public static final int frontHint = R.string.activation_front_hint;

    public static final int frontMessage = R.string.activation_front_message;

    public static final int frontTitle = R.string.activation_front_title;

    public static final int incomeTitle = R.string.activation_income_title;

    /**
     * The register_sheet fields point at the activation_unsupported strings, so these three are
     * the unsupported sheet's button, text and title under other names.
     */
    public static final int register_sheet_primary_button_title = R.string.activation_unsupported_primary_button_title;

    public static final int register_sheet_text = R.string.activation_unsupported_text;

    public static final int register_sheet_title = R.string.activation_unsupported_title;

    /**
     * Start and continue sets for the extended register, each a title, a text and a button label.
     */
    public static final int startExtendedRegisterButton = R.string.activation_start_extended_register_button;

    public static final int startExtendedRegisterText = R.string.activation_start_extended_register_text;

    public static final int startExtendedRegisterTitle = R.string.activation_start_extended_register_title;

    public static final int successButton = R.string.activation_success_button;

    public static final int successMessageEnd = R.string.activation_success_message_end;

    /**
     * Two resources, the start and the end of the success message; the caller puts them together.
     */
    public static final int successMessageStart = R.string.activation_success_message_start;

    public static final int successTitle = R.string.activation_success_title;

    public static final int toolbarTitle = R.string.activation_toolbar_title;
}
