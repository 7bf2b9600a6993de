/*
 * Layout id that WebPageBinding.inflate inflates.
 */
package app.ui.webpage;

public final class WebPageLayouts {

    public static final int webPageLayout = 2131493098;
}
