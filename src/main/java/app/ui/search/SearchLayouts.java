package app.ui.search;

/**
 * Layout resource ids; SearchBinding.inflate uses searchLayout.
 */
public final class SearchLayouts {

    public static final int searchItemLayout = 2131492966;

    public static final int searchLayout = 2131492983;
}
