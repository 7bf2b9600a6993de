/*
 * Binds a web page screen. inflate builds WebPageLayouts.webPageLayout and optionally attaches it
 * to a parent, and bind collects an ImageView, a ProgressBar and a WebView from the tree into
 * final fields.
 */
package app.ui.webpage.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.webpage.WebPageIds;
import app.ui.webpage.WebPageLayouts;

public final class WebPageBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final WebView webView;

    private WebPageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView, @NonNull ProgressBar progressBar, @NonNull WebView webView) {
        this.rootLayout = rootView;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @NonNull
    public static WebPageBinding bind(@NonNull View layout) {
        // Lookups run image, progress, then web view; the first null leaves its id in viewId, so a
        // missing WebView alone yields a message naming webViewId's resource.
        int viewId = WebPageIds.imageId;
        ImageView imageView = layout.findViewById(viewId);
        if (imageView != null) {
            viewId = WebPageIds.progressId;
            ProgressBar progressBar = layout.findViewById(viewId);
            if (progressBar != null) {
                viewId = WebPageIds.webViewId;
                WebView webView = layout.findViewById(viewId);
                if (webView != null) {
                    // The cast runs only after all three views are found; any other root type
                    // throws ClassCastException here.
                    return new WebPageBinding((ConstraintLayout) layout, imageView, progressBar, webView);
                }
            }
        }

        // getResourceName maps the missing view's id to its resource name for the exception text.
        throw new NullPointerException("Missing required view with ID: ".concat(layout.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachRoot) {
        // attachToRoot is false so that attaching stays under attachRoot's control; with
        // attachRoot true, parent must be non-null or addView throws.
        View rootView = inflater.inflate(WebPageLayouts.webPageLayout, parent, false);

        if (attachRoot) {
            parent.addView(rootView);
        }

        return bind(rootView);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
