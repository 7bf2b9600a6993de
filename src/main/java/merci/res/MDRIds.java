package merci.res;

import foundation.merci.external.R;

/**
 * View ids looked up by the activity extensions: the toolbar's title and the e-mail dialog's field.
 */
public final class MDRIds {

    public static final int toolbar_title = R.id.toolbar_title;

    public static final int editText = R.id.editText;
}
