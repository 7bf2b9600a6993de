/*
 * Binds a ConstraintLayout-rooted form with two buttons, three text inputs, a progress view and a
 * message view, plus a divider and a spacer. bind checks nine child IDs in a fixed order and
 * returns from the innermost branch only when all are present. The first null lookup falls through
 * to the throw, which names that ID's resource. The instance keeps the root, the buttons, the
 * progress view and the three inputs. The divider, the spacer and the message view serve only as
 * presence checks.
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

public final class InputFormBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final ProgressView progressView;

    @NonNull
    public final TextInputLayout firstInputLayout;

    @NonNull
    public final TextInputLayout secondInputLayout;

    @NonNull
    public final TextInputLayout thirdInputLayout;

    /**
     * Parameters are positional, and three share TextInputLayout and two share MaterialButton, so
     * swapping same-typed arguments would compile and silently mislabel views. dividerView,
     * contentLayout, spacerView and messageView are not stored.
     */
    private InputFormBinding(
            @NonNull ConstraintLayout root,
            @NonNull View dividerView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull MaterialButton primaryButton,
            @NonNull View spacerView,
            @NonNull MaterialButton secondaryButton,
            @NonNull ProgressView progressView,
            @NonNull TextInputLayout firstInputLayout,
            @NonNull TextInputLayout secondInputLayout,
            @NonNull TextInputLayout thirdInputLayout,
            @NonNull TextView messageView
    ) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.progressView = progressView;
        this.firstInputLayout = firstInputLayout;
        this.secondInputLayout = secondInputLayout;
        this.thirdInputLayout = thirdInputLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static InputFormBinding bind(@NonNull View root) {
        // Each branch sets resourceId before searching, so when the chain stops it holds the ID
        // that failed.
        int resourceId;

        resourceId = ResourceIds.dividerView;
        View dividerView = root.findViewById(resourceId);

        if (dividerView != null) {
            resourceId = ResourceIds.primaryButton;

            MaterialButton primaryButton = root.findViewById(resourceId);

            if (primaryButton != null) {
                resourceId = ResourceIds.spacerView;

                View spacerView = root.findViewById(resourceId);

                if (spacerView != null) {
                    resourceId = ResourceIds.secondaryButton;

                    MaterialButton secondaryButton = root.findViewById(resourceId);

                    if (secondaryButton != null) {
                        resourceId = ResourceIds.progressView;

                        ProgressView progressView = root.findViewById(resourceId);

                        if (progressView != null) {
                            // The first input is found under the inputLayout ID, while the second
                            // and third use IDs of their own.
                            resourceId = ResourceIds.inputLayout;

                            TextInputLayout firstInputLayout = root.findViewById(resourceId);

                            if (firstInputLayout != null) {
                                resourceId = ResourceIds.secondInputLayout;

                                TextInputLayout secondInputLayout = root.findViewById(resourceId);

                                if (secondInputLayout != null) {
                                    resourceId = ResourceIds.thirdInputLayout;

                                    TextInputLayout thirdInputLayout = root.findViewById(resourceId);

                                    if (thirdInputLayout != null) {
                                        resourceId = ResourceIds.messageView;

                                        // findViewById infers its type from the assignment, so a
                                        // view of another class under this ID throws
                                        // ClassCastException here rather than returning null.
                                        TextView messageView = root.findViewById(resourceId);

                                        if (messageView != null) {
                                            // The root fills both the root and the content layout
                                            // slot. The cast fails if the root is not a
                                            // ConstraintLayout.
                                            return new InputFormBinding(
                                                    (ConstraintLayout) root,
                                                    dividerView,
                                                    (ConstraintLayout) root,
                                                    primaryButton,
                                                    spacerView,
                                                    secondaryButton,
                                                    progressView,
                                                    firstInputLayout,
                                                    secondInputLayout,
                                                    thirdInputLayout,
                                                    messageView
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // For example, if everything through the third input exists but the message view is
        // missing, resourceId is messageView and the exception names that resource.
        String resourceName = root.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
