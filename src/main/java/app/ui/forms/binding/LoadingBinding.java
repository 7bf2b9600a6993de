/*
 * Binds a loading or result screen laid out in a ConstraintLayout, with two ProgressViews, an
 * icon, a message text and cancel, retry and close buttons. bind casts the root first, then looks
 * up eight views in a fixed chain and throws with the name of the first missing one. All eight
 * views it finds are kept as public fields alongside the root.
 */
package app.ui.forms.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.merci.digitalaccount.activation.NavigationIds;

import com.google.android.material.button.MaterialButton;

import foundation.merci.external.ui.ProgressView;

public final class LoadingBinding implements ViewBinding {

    /**
     * Named rootView here where the other bindings use rootLayout; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton cancelButton;

    /**
     * Found under loadingProgressViewId; overlayProgressView below comes from progressViewId, the
     * id CameraBinding uses for its progress view.
     */
    @NonNull
    public final ProgressView progressView;

    @NonNull
    public final ImageView iconView;

    /**
     * Read from textViewId, which FormBinding and MaskedFormBinding also look up for their header
     * text.
     */
    @NonNull
    public final TextView messageView;

    @NonNull
    public final MaterialButton retryButton;

    @NonNull
    public final MaterialButton closeButton;

    @NonNull
    public final ProgressView overlayProgressView;

    @NonNull
    public final View dividerView;

    /**
     * bind passes the same ConstraintLayout as both rootView and container; only rootView is
     * stored.
     */
    private LoadingBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull MaterialButton cancelButton, @NonNull ProgressView progressView, @NonNull ImageView iconView, @NonNull TextView messageView, @NonNull MaterialButton retryButton, @NonNull MaterialButton closeButton, @NonNull ProgressView overlayProgressView, @NonNull View dividerView) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.progressView = progressView;
        this.iconView = iconView;
        this.messageView = messageView;
        this.retryButton = retryButton;
        this.closeButton = closeButton;
        this.overlayProgressView = overlayProgressView;
        this.dividerView = dividerView;
    }

    @NonNull
    public static LoadingBinding bind(@NonNull View view) {
        // Unlike the other bindings, the cast happens before any lookup, so a root of another type
        // throws ClassCastException even when every child view is present.
        ConstraintLayout container = (ConstraintLayout) view;

        // Each lookup sets viewId first, so the exception below names the first missing view; for
        // example, with no retry button, viewId is retryButtonId when the chain stops.
        int viewId = NavigationIds.cancelButtonId;
        MaterialButton cancelButton = view.findViewById(viewId);
        if (cancelButton != null) {
            viewId = NavigationIds.loadingProgressViewId;
            ProgressView progressView = view.findViewById(viewId);
            if (progressView != null) {
                viewId = NavigationIds.iconViewId;
                ImageView iconView = view.findViewById(viewId);
                if (iconView != null) {
                    viewId = NavigationIds.textViewId;
                    TextView messageView = view.findViewById(viewId);
                    if (messageView != null) {
                        viewId = NavigationIds.retryButtonId;
                        MaterialButton retryButton = view.findViewById(viewId);
                        if (retryButton != null) {
                            viewId = NavigationIds.closeButtonId;
                            MaterialButton closeButton = view.findViewById(viewId);
                            if (closeButton != null) {
                                viewId = NavigationIds.progressViewId;
                                ProgressView overlayProgressView = view.findViewById(viewId);
                                if (overlayProgressView != null) {
                                    viewId = NavigationIds.dividerViewId;
                                    View dividerView = view.findViewById(viewId);
                                    if (dividerView != null) {
                                        return new LoadingBinding(container, container, cancelButton, progressView, iconView, messageView, retryButton, closeButton, overlayProgressView, dividerView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; a root that is not a ConstraintLayout never
        // gets here because the cast above has already thrown.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
