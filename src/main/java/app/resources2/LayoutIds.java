package app.resources2;

import app.merci.R;

/**
 * Layouts inflated by FormHeaderBinding and ImageRowBinding.
 */
public final class LayoutIds {

    public static final int formHeader = R.layout.form_header;

    public static final int imageRow = R.layout.image_row;
}
