/*
 * Wraps a ConstraintLayout holding four MaterialButtons so callers reach them as typed fields
 * rather than through repeated findViewById calls. inflate builds the tree from
 * ButtonLayouts.buttonsPanelLayout, optionally adds it to a parent, and hands it to bind. bind can
 * also wrap a tree inflated elsewhere, and the views it finds are fixed from then on.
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

public final class ButtonsPanelBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final MaterialButton firstButton;

    @NonNull
    public final MaterialButton secondButton;

    @NonNull
    public final MaterialButton thirdButton;

    @NonNull
    public final MaterialButton fourthButton;

    private ButtonsPanelBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton firstButton, @NonNull MaterialButton secondButton, @NonNull MaterialButton thirdButton, @NonNull MaterialButton fourthButton) {
        this.rootLayout = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
    }

    @NonNull
    public static ButtonsPanelBinding bind(@NonNull View layout) {
        // viewId is set before each lookup, so when one returns null the throw below names that
        // view; for example, a missing second button leaves secondButtonId for the message.
        int viewId = ButtonIds.firstButtonId;
        MaterialButton firstButton = layout.findViewById(viewId);
        if (firstButton != null) {
            viewId = ButtonIds.secondButtonId;
            MaterialButton secondButton = layout.findViewById(viewId);
            if (secondButton != null) {
                viewId = ButtonIds.fourthButtonId;
                // The third button comes from fourthButtonId and the fourth from fifthButtonId;
                // thirdButtonId is not read here.
                MaterialButton thirdButton = layout.findViewById(viewId);
                if (thirdButton != null) {
                    viewId = ButtonIds.fifthButtonId;
                    MaterialButton fourthButton = layout.findViewById(viewId);
                    if (fourthButton != null) {
                        // The cast runs only after all four buttons are found, so a root of
                        // another type that holds them all fails with ClassCastException rather
                        // than the missing-view message.
                        return new ButtonsPanelBinding((ConstraintLayout) layout, firstButton, secondButton, thirdButton, fourthButton);
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(layout.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static ButtonsPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachRoot) {
        // attachToRoot is false, so the parent only supplies layout params and attaching happens
        // below; with attachRoot true the parent must not be null or addView throws.
        View rootView = inflater.inflate(ButtonLayouts.buttonsPanelLayout, parent, false);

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
