/*
 * Binds a ConstraintLayout-rooted form with one action button, two text inputs, a progress view
 * and a message view, plus a divider and a spacer. bind looks up eight child IDs in order, each
 * guarded by a null check. It throws with the resource name of the first missing view and
 * otherwise builds the binding. Only the root, the button, the progress view and the two inputs
 * are kept.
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

public final class ProgressInputsBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final ProgressView progressView;

    @NonNull
    public final TextInputLayout firstInputLayout;

    @NonNull
    public final TextInputLayout secondInputLayout;

    /**
     * dividerView, contentLayout, spacerView and messageView are accepted for completeness of the
     * check but not stored.
     */
    private ProgressInputsBinding(
            @NonNull ConstraintLayout root,
            @NonNull View dividerView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull MaterialButton actionButton,
            @NonNull View spacerView,
            @NonNull ProgressView progressView,
            @NonNull TextInputLayout firstInputLayout,
            @NonNull TextInputLayout secondInputLayout,
            @NonNull TextView messageView
    ) {
        this.root = root;
        this.actionButton = actionButton;
        this.progressView = progressView;
        this.firstInputLayout = firstInputLayout;
        this.secondInputLayout = secondInputLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProgressInputsBinding bind(@NonNull View root) {
        // resourceId is set before each lookup, so the failure path reports the view that was
        // null.
        int resourceId;

        resourceId = ResourceIds.dividerView;
        View dividerView = root.findViewById(resourceId);

        if (dividerView != null) {
            // The action button is looked up under the primaryButton ID.
            resourceId = ResourceIds.primaryButton;

            MaterialButton actionButton = root.findViewById(resourceId);

            if (actionButton != null) {
                resourceId = ResourceIds.spacerView;

                View spacerView = root.findViewById(resourceId);

                if (spacerView != null) {
                    resourceId = ResourceIds.progressView;

                    ProgressView progressView = root.findViewById(resourceId);

                    if (progressView != null) {
                        resourceId = ResourceIds.firstInputLayout;

                        TextInputLayout firstInputLayout = root.findViewById(resourceId);

                        if (firstInputLayout != null) {
                            // The second input uses the secondaryInputLayout ID.
                            resourceId = ResourceIds.secondaryInputLayout;

                            TextInputLayout secondInputLayout = root.findViewById(resourceId);

                            if (secondInputLayout != null) {
                                resourceId = ResourceIds.messageView;

                                TextView messageView = root.findViewById(resourceId);

                                if (messageView != null) {
                                    // The root is passed twice, as root and as content layout. The
                                    // cast throws ClassCastException if the root is another view
                                    // type.
                                    return new ProgressInputsBinding(
                                            (ConstraintLayout) root,
                                            dividerView,
                                            (ConstraintLayout) root,
                                            actionButton,
                                            spacerView,
                                            progressView,
                                            firstInputLayout,
                                            secondInputLayout,
                                            messageView
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }

        // For example, if the divider and button exist but the spacer does not, resourceId is
        // spacerView and the message names that resource.
        String resourceName = root.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
