package app.res;

import app.merci.R;

/**
 * Layouts of the shared app screens that are looked up through this class.
 */
public final class LayoutIds {

    public static final int scrollFormLayout = R.layout.scroll_form;
    public static final int framedLayout = R.layout.framed_layout;
    public static final int progressLayout = R.layout.progress_layout;
}
