/*
 * Binds the views of a layout whose ConstraintLayout root holds a divider, an action button, a
 * text input and a progress view. bind looks each child up by ID in a fixed order and stops at the
 * first missing one, throwing with that view's resource name. When all four exist, it returns an
 * instance holding the found views. The divider, and the root's second role as content layout, are
 * checked or passed in but not kept.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import app.res.ResourceIds;

import foundation.merci.external.ui.ProgressView;

public final class ButtonInputBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final TextInputLayout inputLayout;

    // The change-phone screen reads the field as the number.
    @NonNull
    public final TextInputLayout numberView;

    @NonNull
    public final ProgressView progressView;

    /**
     * dividerView and contentLayout are accepted but not stored. inputLayout is stored twice, so
     * inputLayout and numberView refer to one view object.
     */
    private ButtonInputBinding(
            @NonNull ConstraintLayout root,
            @NonNull View dividerView,
            @NonNull MaterialButton actionButton,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextInputLayout inputLayout,
            @NonNull ProgressView progressView
    ) {
        this.root = root;
        this.actionButton = actionButton;
        this.inputLayout = inputLayout;
        this.numberView = inputLayout;
        this.progressView = progressView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ButtonInputBinding bind(@NonNull View root) {
        // Each branch sets resourceId before its lookup, so on failure it holds the ID of the
        // first view that came back null.
        int resourceId;

        resourceId = ResourceIds.dividerView;
        View dividerView = root.findViewById(resourceId);

        if (dividerView != null) {
            resourceId = ResourceIds.actionButton;

            MaterialButton actionButton = root.findViewById(resourceId);

            if (actionButton != null) {
                // The input layout is found under the entryInputLayout ID.
                resourceId = ResourceIds.entryInputLayout;

                TextInputLayout inputLayout = root.findViewById(resourceId);

                if (inputLayout != null) {
                    resourceId = ResourceIds.progressView;

                    ProgressView progressView = root.findViewById(resourceId);

                    if (progressView != null) {
                        // The root is passed both as root and as content layout. The cast throws
                        // ClassCastException if the root is not a ConstraintLayout.
                        return new ButtonInputBinding(
                                (ConstraintLayout) root,
                                dividerView,
                                actionButton,
                                (ConstraintLayout) root,
                                inputLayout,
                                progressView
                        );
                    }
                }
            }
        }

        // Reached only when a lookup returned null. For example, if the divider and button exist
        // but the input layout does not, resourceId is entryInputLayout and the message ends with
        // that ID's resource name.
        String resourceName = root.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
