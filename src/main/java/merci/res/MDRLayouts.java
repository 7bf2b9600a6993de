package merci.res;

import foundation.merci.external.R;

/**
 * Layouts inflated by the activity extensions.
 */
public final class MDRLayouts {

    public static final int dialog_email_input = R.layout.dialog_email_input;
}
