/*
 * Follows the same pattern as ButtonsPanelBinding for a three-button ConstraintLayout. inflate
 * builds ButtonLayouts.threeButtonsLayout and optionally attaches it, and bind collects the
 * buttons into final fields, throwing if any one is absent.
 */
package app.ui.buttons.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.buttons.ButtonIds;
import app.ui.buttons.ButtonLayouts;

import com.google.android.material.button.MaterialButton;

public final class ThreeButtonsBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final MaterialButton firstButton;

    @NonNull
    public final MaterialButton secondButton;

    @NonNull
    public final MaterialButton thirdButton;

    private ThreeButtonsBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton firstButton, @NonNull MaterialButton secondButton, @NonNull MaterialButton thirdButton) {
        this.rootLayout = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @NonNull
    public static ThreeButtonsBinding bind(@NonNull View layout) {
        // Fields are filled from shifted ids: firstButton from secondButtonId, secondButton from
        // thirdButtonId, and thirdButton from fifthButtonId, so id changes in the layout must
        // follow this mapping.
        int viewId = ButtonIds.secondButtonId;
        MaterialButton firstButton = layout.findViewById(viewId);
        if (firstButton != null) {
            viewId = ButtonIds.thirdButtonId;
            MaterialButton secondButton = layout.findViewById(viewId);
            if (secondButton != null) {
                viewId = ButtonIds.fifthButtonId;
                MaterialButton thirdButton = layout.findViewById(viewId);
                if (thirdButton != null) {
                    return new ThreeButtonsBinding((ConstraintLayout) layout, firstButton, secondButton, thirdButton);
                }
            }
        }

        // Reached only when a lookup returned null; viewId still holds that lookup's id, so the
        // message names the first missing button in lookup order.
        throw new NullPointerException("Missing required view with ID: ".concat(layout.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static ThreeButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachRoot) {
        // Passing the parent lets inflation compute layout params while attaching stays under
        // attachRoot's control; a null parent with attachRoot true fails at addView.
        View rootView = inflater.inflate(ButtonLayouts.threeButtonsLayout, parent, false);

        if (attachRoot) {
            parent.addView(rootView);
        }

        return bind(rootView);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
