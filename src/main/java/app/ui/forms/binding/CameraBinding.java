/*
 * Checks that a camera screen's layout, including a Fotoapparat CameraView, contains all eight
 * expected views, and exposes three of them: the image view, the overlay icon and the progress
 * view. bind works on an already inflated tree whose root must be a ConstraintLayout, and it
 * throws with the name of the first view it cannot find.
 */
package app.ui.forms.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.merci.digitalaccount.activation.NavigationIds;

import foundation.merci.external.ui.ProgressView;

import io.fotoapparat.view.CameraView;

public final class CameraBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView imageView;

    /**
     * Holds the AppCompatImageView found under overlayImageViewId, which is passed as overlayIcon,
     * not the ImageView found under overlayImageId.
     */
    @NonNull
    public final AppCompatImageView overlayImageView;

    @NonNull
    public final ProgressView progressView;

    private CameraBinding(@NonNull ConstraintLayout rootView, @NonNull View content, @NonNull ImageView imageView, @NonNull CameraView cameraView, @NonNull ImageView overlayImageView, @NonNull AppCompatImageView overlayIcon, @NonNull View viewFinder, @NonNull ProgressView progressView, @NonNull View overlay) {
        this.rootLayout = rootView;
        this.imageView = imageView;
        this.overlayImageView = overlayIcon;
        this.progressView = progressView;
    }

    @NonNull
    public static CameraBinding bind(@NonNull View layout) {
        // Lookups run in a fixed order from the container to the footer, each nested inside the
        // previous success; the first null stops the chain with viewId naming that view.
        int viewId = NavigationIds.cameraContainerId;
        View cameraContainer = layout.findViewById(viewId);
        if (cameraContainer != null) {
            viewId = NavigationIds.imageViewId;
            ImageView imageView = layout.findViewById(viewId);
            if (imageView != null) {
                viewId = NavigationIds.cameraViewId;
                CameraView cameraView = layout.findViewById(viewId);
                if (cameraView != null) {
                    viewId = NavigationIds.overlayImageId;
                    ImageView overlayImageView = layout.findViewById(viewId);
                    if (overlayImageView != null) {
                        viewId = NavigationIds.overlayImageViewId;
                        AppCompatImageView overlayIcon = layout.findViewById(viewId);
                        if (overlayIcon != null) {
                            viewId = NavigationIds.cameraOverlayViewId;
                            View viewFinder = layout.findViewById(viewId);
                            if (viewFinder != null) {
                                // progressViewId is also looked up by LoadingBinding; each binding
                                // searches only its own view tree, so the same id finds this
                                // layout's own progress view.
                                viewId = NavigationIds.progressViewId;
                                ProgressView progressView = layout.findViewById(viewId);
                                if (progressView != null) {
                                    viewId = NavigationIds.cameraFooterViewId;
                                    View overlay = layout.findViewById(viewId);
                                    if (overlay != null) {
                                        // All eight views must exist even though only three become
                                        // fields; the root cast happens last.
                                        return new CameraBinding((ConstraintLayout) layout, cameraContainer, imageView, cameraView, overlayImageView, overlayIcon, viewFinder, progressView, overlay);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the missing view's numeric id into its resource name for the
        // exception text.
        throw new NullPointerException("Missing required view with ID: ".concat(layout.getResources().getResourceName(viewId)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
