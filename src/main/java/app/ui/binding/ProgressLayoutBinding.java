/*
 * Inflates or binds a layout whose ConstraintLayout root contains a single required progress view.
 * Both inflate methods go through bind, which throws, naming the progress view's resource, when
 * that view is missing. Otherwise bind wraps the root and the progress view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;
import app.res.ResourceIds;

import foundation.merci.external.ui.ProgressView;

public final class ProgressLayoutBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ProgressView progressView;

    private ProgressLayoutBinding(
            @NonNull ConstraintLayout root,
            @NonNull ProgressView progressView
    ) {
        this.root = root;
        this.progressView = progressView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the XML root's layout parameters are not resolved against a
        // parent.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ProgressLayoutBinding inflateWithParent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflates without attaching and adds the view afterwards if asked. parent must be
        // non-null when attachToParent is true, because addView is called on it.
        View root = inflater.inflate(LayoutIds.progressLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ProgressLayoutBinding bind(@NonNull View root) {
        int resourceId;

        resourceId = ResourceIds.progressView;
        ProgressView progressView = root.findViewById(resourceId);

        // With one required view there is no chain of checks; a missing progress view throws at
        // once.
        if (progressView == null) {
            String resourceName = root.getResources().getResourceName(resourceId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
        return new ProgressLayoutBinding(
                (ConstraintLayout) root,
                progressView
        );
    }
}
