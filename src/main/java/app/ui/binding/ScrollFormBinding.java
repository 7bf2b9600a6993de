/*
 * Inflates or binds a scrolling form whose ScrollView root holds a back button, a submit button,
 * an edit field and its text input layout, header and footer views, a caption, a message view and
 * a bottom spacer. inflateWithParent inflates the layout and hands it to bind. bind checks nine
 * child IDs in order and throws with the resource name of the first missing one. Only the back
 * button, the submit button, the edit field and the input layout are kept; the rest serve as
 * presence checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import app.res.LayoutIds;
import app.res.ResourceIds;

import foundation.merci.external.util.view.CustomTextInputEditText;

public final class ScrollFormBinding implements ViewBinding {

    @NonNull
    private final ScrollView root;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final CustomTextInputEditText inputField;

    @NonNull
    public final TextInputLayout inputLayout;

    /**
     * Unlike the other bindings, the root here is a ScrollView, passed again as contentLayout.
     * headerView, footerView, captionView, messageView and bottomSpacerView are not stored.
     */
    private ScrollFormBinding(
            @NonNull ScrollView root,
            @NonNull ImageButton backButton,
            @NonNull ScrollView contentLayout,
            @NonNull MaterialButton submitButton,
            @NonNull View headerView,
            @NonNull View footerView,
            @NonNull CustomTextInputEditText inputField,
            @NonNull TextInputLayout inputLayout,
            @NonNull TextView captionView,
            @NonNull TextView messageView,
            @NonNull View bottomSpacerView
    ) {
        this.root = root;
        this.backButton = backButton;
        this.submitButton = submitButton;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }

    @NonNull
    public static ScrollFormBinding inflateWithParent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // parent must be non-null when attachToParent is true, because addView is called on it.
        // When a parent is given, its layout params apply to the root.
        View root = inflater.inflate(LayoutIds.scrollFormLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ScrollFormBinding bind(@NonNull View root) {
        // Each branch sets resourceId before its lookup, so on failure it names the first null
        // view.
        int resourceId;

        resourceId = ResourceIds.backButton;
        ImageButton backButton = root.findViewById(resourceId);

        if (backButton != null) {
            // The submit button is looked up under the secondaryButton ID.
            resourceId = ResourceIds.secondaryButton;

            MaterialButton submitButton = root.findViewById(resourceId);

            if (submitButton != null) {
                resourceId = ResourceIds.headerView;

                View headerView = root.findViewById(resourceId);

                if (headerView != null) {
                    resourceId = ResourceIds.footerView;

                    View footerView = root.findViewById(resourceId);

                    if (footerView != null) {
                        resourceId = ResourceIds.inputField;

                        // findViewById infers CustomTextInputEditText from the assignment, so a
                        // view of another class under this ID throws ClassCastException rather
                        // than failing the null check.
                        CustomTextInputEditText inputField = root.findViewById(resourceId);

                        if (inputField != null) {
                            resourceId = ResourceIds.inputLayout;

                            TextInputLayout inputLayout = root.findViewById(resourceId);

                            if (inputLayout != null) {
                                resourceId = ResourceIds.captionView;

                                TextView captionView = root.findViewById(resourceId);

                                if (captionView != null) {
                                    // The message view is looked up under the infoView ID.
                                    resourceId = ResourceIds.infoView;

                                    TextView messageView = root.findViewById(resourceId);

                                    if (messageView != null) {
                                        resourceId = ResourceIds.bottomSpacerView;

                                        View bottomSpacerView = root.findViewById(resourceId);

                                        if (bottomSpacerView != null) {
                                            // Both root arguments are cast to ScrollView. The cast
                                            // fails if the layout root is another type.
                                            return new ScrollFormBinding(
                                                    (ScrollView) root,
                                                    backButton,
                                                    (ScrollView) root,
                                                    submitButton,
                                                    headerView,
                                                    footerView,
                                                    inputField,
                                                    inputLayout,
                                                    captionView,
                                                    messageView,
                                                    bottomSpacerView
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

        // For example, if all views up to the caption exist but the info view does not, resourceId
        // is infoView and the message names that resource.
        String resourceName = root.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
