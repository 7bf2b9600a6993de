/*
 * Inflates or binds a layout whose ConstraintLayout root holds a title view and a FrameLayout.
 * inflate and inflateWithParent inflate the layout and pass the result to bind. bind requires both
 * children and throws, naming the first missing ID; otherwise it wraps the root. Only the root,
 * the root again as contentLayout, and the title view are kept.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class FramedLayoutBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final View titleView;

    /**
     * contentFrame is required by bind but not stored.
     */
    private FramedLayoutBinding(
            @NonNull ConstraintLayout root,
            @NonNull ConstraintLayout contentLayout,
            @NonNull View titleView,
            @NonNull FrameLayout contentFrame
    ) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FramedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so layout parameters on the XML root are not resolved against any
        // parent.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static FramedLayoutBinding inflateWithParent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflates without attaching and adds the view afterwards if asked. Layout params come
        // from parent when one is given. parent must be non-null when attachToParent is true,
        // because addView is called on it.
        View root = inflater.inflate(LayoutIds.framedLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static FramedLayoutBinding bind(@NonNull View root) {
        // resourceId tracks the lookup just tried, so on failure it names the first missing view.
        int resourceId;

        resourceId = ResourceIds.titleView;
        View titleView = root.findViewById(resourceId);

        if (titleView != null) {
            resourceId = ResourceIds.frameLayout;

            FrameLayout contentFrame = root.findViewById(resourceId);

            if (contentFrame != null) {
                return new FramedLayoutBinding(
                        (ConstraintLayout) root,
                        (ConstraintLayout) root,
                        titleView,
                        contentFrame
                );
            }
        }

        // For example, if the title exists but the frame does not, resourceId is frameLayout and
        // the message names that resource.
        String resourceName = root.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
