/*
 * Binds a screen built around MaskedTextInputEditText fields. bind checks ten views in one nested
 * chain and stores nine of them, plus the root, as final fields. The first five lookups use the
 * Id-suffixed NavigationIds and the last five the bare names, so both sets must be present in the
 * same layout for bind to succeed. The first missing view, in lookup order, is named in the thrown
 * exception.
 */
package app.ui.forms.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.merci.digitalaccount.activation.NavigationIds;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import foundation.merci.external.ui.ProgressView;

import kit.merci.components.forms.ui.MaskedTextInputEditText;

/**
 * Single masked-input form; there is no inflate method, and bind only checks and collects the
 * views. It holds both generations of this binding (MaskedFormBinding.2.java is the other one):
 * the newer names button, input, layout, progress and overlay beside the older ones.
 */
public final class MaskedFormBinding implements ViewBinding {

    /**
     * Root view returned by getRoot; not to be confused with the layout field, which is a
     * TextInputLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final MaskedTextInputEditText maskedInput;

    @NonNull
    public final TextInputLayout inputLayout;

    /**
     * Found under dividerViewId, the id that FormBinding and LoadingBinding expose as dividerView.
     */
    @NonNull
    public final View footerView;

    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final MaterialButton button;

    @NonNull
    public final MaskedTextInputEditText input;

    /**
     * The TextInputLayout found under NavigationIds.inputLayout; it is distinct from inputLayout,
     * which is found under inputLayoutId.
     */
    @NonNull
    public final TextInputLayout layout;

    @NonNull
    public final ProgressView progress;

    @NonNull
    public final View overlay;

    /**
     * Arguments follow bind's lookup order, which differs from the field order above, so adding a
     * view needs matching changes in both places.
     */
    private MaskedFormBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton submitButton, @NonNull MaskedTextInputEditText maskedInput, @NonNull TextInputLayout inputLayout, @NonNull TextView headerText, @NonNull View footerView,
            @NonNull MaterialButton button, @NonNull MaskedTextInputEditText input, @NonNull TextInputLayout layout,
            @NonNull ProgressView progress, @NonNull View overlay) {
        this.rootLayout = rootView;
        this.maskedInput = maskedInput;
        this.inputLayout = inputLayout;
        this.footerView = footerView;
        this.submitButton = submitButton;
        this.button = button;
        this.input = input;
        this.layout = layout;
        this.progress = progress;
        this.overlay = overlay;
    }

    @NonNull
    public static MaskedFormBinding bind(@NonNull View layout) {
        // viewId is reassigned before every lookup, so a null result leaves that view's id for the
        // exception; for example, if only the progress view is missing, viewId equals
        // NavigationIds.progress at the throw.
        int viewId = NavigationIds.submitButtonId;
        MaterialButton submitButton = layout.findViewById(viewId);
        if (submitButton != null) {
            viewId = NavigationIds.maskedInputId;
            MaskedTextInputEditText maskedInput = layout.findViewById(viewId);
            if (maskedInput != null) {
                viewId = NavigationIds.inputLayoutId;
                TextInputLayout inputLayout = layout.findViewById(viewId);
                if (inputLayout != null) {
                    // textViewId is also looked up by FormBinding and LoadingBinding; each search
                    // covers only the tree passed in, so the shared id finds this layout's own
                    // TextView.
                    viewId = NavigationIds.textViewId;
                    TextView headerText = layout.findViewById(viewId);
                    if (headerText != null) {
                        viewId = NavigationIds.dividerViewId;
                        View footerView = layout.findViewById(viewId);
                        if (footerView != null) {
                            // From here the lookups use the bare-named ids, and each must exist
                            // alongside the Id-suffixed views above or bind throws.
                            viewId = NavigationIds.button;
                            MaterialButton button = layout.findViewById(viewId);
                            if (button != null) {
                                viewId = NavigationIds.input;
                                MaskedTextInputEditText input = layout.findViewById(viewId);
                                if (input != null) {
                                    viewId = NavigationIds.inputLayout;
                                    // Named inputLayout2 because inputLayout already holds the
                                    // view from inputLayoutId; this one becomes the layout field.
                                    TextInputLayout inputLayout2 = layout.findViewById(viewId);
                                    if (inputLayout2 != null) {
                                        viewId = NavigationIds.progress;
                                        ProgressView progress = layout.findViewById(viewId);
                                        if (progress != null) {
                                            viewId = NavigationIds.overlay;
                                            View overlay = layout.findViewById(viewId);
                                            if (overlay != null) {
                                                // Requires the root to be a ConstraintLayout; the
                                                // cast runs after all lookups succeed.
                                                return new MaskedFormBinding((ConstraintLayout) layout, submitButton, maskedInput, inputLayout, headerText, footerView,
                                                        button, input, inputLayout2, progress, overlay);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the missing view's numeric id into its resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(layout.getResources().getResourceName(viewId)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
