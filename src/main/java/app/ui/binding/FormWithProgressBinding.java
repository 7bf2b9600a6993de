/*
 * Binds a ConstraintLayout-rooted form with a divider, an action button, a progress view, a
 * separator, two text inputs and a message view. bind checks those seven child IDs in order and
 * throws, naming the resource, on the first one that is missing. When all seven exist, it builds
 * the binding, whose constructor also looks up an app bar view on its own. Each input is exposed
 * under two names. The separator and the message view are checked but not kept.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import app.res.ResourceIds;

import foundation.merci.external.ui.ProgressView;

public final class FormWithProgressBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final View dividerView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ProgressView progressView;

    @NonNull
    public final TextInputLayout firstInputLayout;

    @NonNull
    public final TextInputLayout secondInputLayout;

    // The sign-in step reads the two fields as the CPF and the phone, under the app bar.
    @NonNull
    public final TextInputLayout textCPF;

    @NonNull
    public final TextInputLayout textPhone;

    /**
     * Unlike the other views, this one is never null-checked: it comes from a direct findViewById
     * in the constructor, so it holds null when the root has no view with that ID.
     */
    @NonNull
    public final View appBarLayout;

    /**
     * separatorView and messageView must exist for bind to reach this constructor, but no field
     * keeps them.
     */
    private FormWithProgressBinding(
            @NonNull ConstraintLayout root,
            @NonNull View dividerView,
            @NonNull MaterialButton actionButton,
            @NonNull ConstraintLayout contentLayout,
            @NonNull ProgressView progressView,
            @NonNull View separatorView,
            @NonNull TextInputLayout firstInputLayout,
            @NonNull TextInputLayout secondInputLayout,
            @NonNull AppCompatTextView
            messageView
    ) {
        this.root = root;
        this.dividerView = dividerView;
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.progressView = progressView;
        this.firstInputLayout = firstInputLayout;
        this.secondInputLayout = secondInputLayout;
        // textCPF and textPhone are the same objects as firstInputLayout and secondInputLayout,
        // not separate views.
        this.textCPF = firstInputLayout;
        this.textPhone = secondInputLayout;
        // Looked up from the root only after all required views have passed bind's checks.
        this.appBarLayout = root.findViewById(ResourceIds.appBarLayout);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FormWithProgressBinding bind(@NonNull View root) {
        // Each branch sets resourceId before its lookup, so when a lookup fails it still names
        // that view.
        int resourceId;

        resourceId = ResourceIds.dividerView;
        View dividerView = root.findViewById(resourceId);

        if (dividerView != null) {
            resourceId = ResourceIds.actionButton;

            MaterialButton actionButton = root.findViewById(resourceId);

            if (actionButton != null) {
                resourceId = ResourceIds.progressView;

                ProgressView progressView = root.findViewById(resourceId);

                if (progressView != null) {
                    resourceId = ResourceIds.separatorView;

                    View separatorView = root.findViewById(resourceId);

                    if (separatorView != null) {
                        resourceId = ResourceIds.firstInputLayout;

                        TextInputLayout firstInputLayout = root.findViewById(resourceId);

                        if (firstInputLayout != null) {
                            // The second input is found under the bottomInputLayout ID.
                            resourceId = ResourceIds.bottomInputLayout;

                            TextInputLayout secondInputLayout = root.findViewById(resourceId);

                            if (secondInputLayout != null) {
                                resourceId = ResourceIds.messageView;

                                AppCompatTextView messageView = root.findViewById(resourceId);

                                if (messageView != null) {
                                    // The root fills both the root and the content layout slot.
                                    // The cast throws ClassCastException if the root is not a
                                    // ConstraintLayout.
                                    return new FormWithProgressBinding(
                                            (ConstraintLayout) root,
                                            dividerView,
                                            actionButton,
                                            (ConstraintLayout) root,
                                            progressView,
                                            separatorView,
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

        // For example, if the first six views exist but the message view does not, resourceId is
        // messageView and the exception names that resource.
        String resourceName = root.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
