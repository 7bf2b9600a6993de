/*
 * Binds a plain text input form with a ConstraintLayout root: a button, a TextInputEditText input,
 * its TextInputLayout and an overlay. bind looks up five views in order (button, input, input
 * layout, title, overlay), passes them to the private constructor and fails on the first one it
 * cannot find. No progress view is looked up, so a layout without one still binds.
 */
package app.ui.forms.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.merci.digitalaccount.activation.NavigationIds;

public final class TextInputFormBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton button;

    @NonNull
    public final TextInputEditText input;

    @NonNull
    public final TextInputLayout layout;

    @NonNull
    public final View overlay;

    private TextInputFormBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton button, @NonNull TextInputEditText input, @NonNull TextInputLayout layout, @NonNull TextView title, @NonNull View overlay) {
        this.rootView = rootView;
        this.button = button;
        this.input = input;
        this.layout = layout;
        this.overlay = overlay;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextInputFormBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the error path after it can still read the last id
        // tried.
        int id;
        missingId:
        {
            id = NavigationIds.button;
            MaterialButton button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = NavigationIds.input;
            // The input id must point at a TextInputEditText; any other view type there makes this
            // assignment throw ClassCastException instead of the missing-view error.
            TextInputEditText input = rootView.findViewById(id);
            if (input == null) {
                break missingId;
            }

            id = NavigationIds.inputLayout;
            TextInputLayout layout = rootView.findViewById(id);
            if (layout == null) {
                break missingId;
            }

            id = NavigationIds.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = NavigationIds.overlay;
            View overlay = rootView.findViewById(id);
            if (overlay == null) {
                break missingId;
            }

            return new TextInputFormBinding((ConstraintLayout) rootView, button, input, layout, title, overlay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the failure as a NullPointerException with the resource name appended; for
        // example, a layout lacking the overlay gives a message that ends in the overlay's entry
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
