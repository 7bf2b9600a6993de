package merci.res;

import foundation.merci.external.R;

/**
 * Strings of the foundation dialogs opened by the activity extensions.
 */
public final class MDR {

    public static final int pdf_app_not_found_title = R.string.pdf_app_not_found_title;

    public static final int pdf_app_not_found_message = R.string.pdf_app_not_found_message;

    public static final int pdf_app_not_found_cancel_text = R.string.pdf_app_not_found_cancel_text;

    public static final int dialog_confirm_text = R.string.dialog_confirm_text;

    public static final int dialog_cancel_text = R.string.dialog_cancel_text;
}
