/*
 * Binds a ConstraintLayout-rooted form with two buttons, one text input, a progress view, a
 * caption and a message view, plus a divider. bind looks up seven child IDs in order and throws
 * with the resource name of the first missing one. When all are present, it builds the binding.
 * The input and the second button are exposed under two names each. The divider, the caption and
 * the message view are checked but not kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import app.res.ResourceIds;

import foundation.merci.external.ui.ProgressView;

public final class TwoButtonFormBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final ProgressView progressView;

    @NonNull
    public final TextInputLayout inputLayout;

    // The login screen reads the field as the password and the second button as "forgot password".
    @NonNull
    public final TextInputLayout pwdView;

    @NonNull
    public final MaterialButton forgotPwdButton;

    /**
     * dividerView, captionView and messageView are required by bind but not stored. Both buttons
     * share MaterialButton, so swapping primaryButton and secondaryButton would still compile.
     */
    private TwoButtonFormBinding(
            @NonNull ConstraintLayout root,
            @NonNull View dividerView,
            @NonNull MaterialButton primaryButton,
            @NonNull ConstraintLayout contentLayout,
            @NonNull MaterialButton secondaryButton,
            @NonNull ProgressView progressView,
            @NonNull TextInputLayout inputLayout,
            @NonNull TextView captionView,
            @NonNull TextView messageView
    ) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.contentLayout = contentLayout;
        this.secondaryButton = secondaryButton;
        this.progressView = progressView;
        this.inputLayout = inputLayout;
        // pwdView and forgotPwdButton are the same objects as inputLayout and secondaryButton;
        // they add no views.
        this.pwdView = inputLayout;
        this.forgotPwdButton = secondaryButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TwoButtonFormBinding bind(@NonNull View root) {
        // resourceId is updated before every lookup, so the throw reports the view that failed.
        int resourceId;

        resourceId = ResourceIds.dividerView;
        View dividerView = root.findViewById(resourceId);

        if (dividerView != null) {
            // The primary button is looked up under the actionButton ID.
            resourceId = ResourceIds.actionButton;

            MaterialButton primaryButton = root.findViewById(resourceId);

            if (primaryButton != null) {
                resourceId = ResourceIds.secondaryButton;

                MaterialButton secondaryButton = root.findViewById(resourceId);

                if (secondaryButton != null) {
                    resourceId = ResourceIds.progressView;

                    ProgressView progressView = root.findViewById(resourceId);

                    if (progressView != null) {
                        resourceId = ResourceIds.inputLayout;

                        TextInputLayout inputLayout = root.findViewById(resourceId);

                        if (inputLayout != null) {
                            // The caption is looked up under the descriptionView ID.
                            resourceId = ResourceIds.descriptionView;

                            TextView captionView = root.findViewById(resourceId);

                            if (captionView != null) {
                                resourceId = ResourceIds.messageView;

                                TextView messageView = root.findViewById(resourceId);

                                if (messageView != null) {
                                    // The root fills both the root and the content layout slot.
                                    // The cast throws ClassCastException if it is not a
                                    // ConstraintLayout.
                                    return new TwoButtonFormBinding(
                                            (ConstraintLayout) root,
                                            dividerView,
                                            primaryButton,
                                            (ConstraintLayout) root,
                                            secondaryButton,
                                            progressView,
                                            inputLayout,
                                            captionView,
                                            messageView
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }

        // For example, if the input exists but the description view does not, resourceId is
        // descriptionView and the message names that resource.
        String resourceName = root.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
