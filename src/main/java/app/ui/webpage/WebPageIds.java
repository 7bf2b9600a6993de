/*
 * View ids that WebPageBinding.bind looks up for the image, progress bar and web view.
 */
package app.ui.webpage;

public final class WebPageIds {

    public static final int imageId = 2131296802;

    public static final int progressId = 2131297065;

    public static final int webViewId = 2131297353;
}
