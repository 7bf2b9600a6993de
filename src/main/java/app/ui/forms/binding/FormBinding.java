/*
 * Binds a contact-style form whose name, email, phone, address and city inputs sit in Material
 * TextInputLayouts, under a FormHeaderComponent and above a submit button. bind walks fifteen
 * lookups in a fixed order, each nested inside the previous success, and either builds the binding
 * or throws naming the first absent view. Only twelve views become public fields: phoneLayout, the
 * view under unusedViewId and the header TextView must exist but are not exposed. The binding
 * holds only final references set once at bind time.
 */
package app.ui.forms.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.merci.digitalaccount.activation.NavigationIds;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kit.merci.components.forms.ui.FormHeaderComponent;

public final class FormBinding implements ViewBinding {

    /**
     * Returned by getRoot; this is the same view passed to bind, cast only after all lookups
     * succeed.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextInputEditText addressInput;

    @NonNull
    public final TextInputLayout addressLayout;

    @NonNull
    public final TextInputEditText cityInput;

    @NonNull
    public final TextInputLayout cityLayout;

    @NonNull
    public final TextInputEditText emailInput;

    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final FormHeaderComponent headerComponent;

    /**
     * Found under NavigationIds.dividerViewId, the last lookup in bind; LoadingBinding and
     * MaskedFormBinding look up the same id in their own layouts.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final TextInputEditText nameInput;

    @NonNull
    public final TextInputLayout nameLayout;

    /**
     * Unlike the other inputs, the phone field exposes only its edit text; its TextInputLayout is
     * required by bind but kept in no field.
     */
    @NonNull
    public final TextInputEditText phoneInput;

    /**
     * Looked up under submitButtonId, the same id MaskedFormBinding reads for its submit button.
     */
    @NonNull
    public final MaterialButton submitButton;

    /**
     * Parameter order follows the lookup order in bind, not the field order, so a change to one
     * must be mirrored in the constructor call in bind.
     */
    private FormBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputEditText nameInput, @NonNull TextInputLayout nameLayout, @NonNull MaterialButton submitButton, @NonNull TextInputEditText emailInput, @NonNull TextInputLayout emailLayout, @NonNull TextInputEditText phoneInput, @NonNull TextInputLayout phoneLayout, @NonNull FormHeaderComponent headerComponent, @NonNull View unusedView, @NonNull TextView headerText, @NonNull TextInputEditText addressInput, @NonNull TextInputLayout addressLayout, @NonNull TextInputEditText cityInput, @NonNull TextInputLayout cityLayout, @NonNull View dividerView) {
        this.rootLayout = rootView;
        this.nameInput = nameInput;
        this.nameLayout = nameLayout;
        this.submitButton = submitButton;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.phoneInput = phoneInput;
        this.headerComponent = headerComponent;
        this.addressInput = addressInput;
        this.addressLayout = addressLayout;
        this.cityInput = cityInput;
        this.cityLayout = cityLayout;
        this.dividerView = dividerView;
    }

    @NonNull
    public static FormBinding bind(@NonNull View layout) {
        // viewId is reassigned before each lookup, so when a lookup returns null it still holds
        // that view's id for the exception message. For example, if both the email layout and the
        // city layout are missing, the chain stops at emailLayoutId and the message names only
        // that resource.
        int viewId = NavigationIds.nameInputId;
        TextInputEditText nameInput = layout.findViewById(viewId);
        if (nameInput != null) {
            viewId = NavigationIds.nameLayoutId;
            TextInputLayout nameLayout = layout.findViewById(viewId);
            if (nameLayout != null) {
                viewId = NavigationIds.submitButtonId;
                MaterialButton submitButton = layout.findViewById(viewId);
                if (submitButton != null) {
                    viewId = NavigationIds.emailInputId;
                    TextInputEditText emailInput = layout.findViewById(viewId);
                    if (emailInput != null) {
                        viewId = NavigationIds.emailLayoutId;
                        TextInputLayout emailLayout = layout.findViewById(viewId);
                        if (emailLayout != null) {
                            viewId = NavigationIds.phoneInputId;
                            TextInputEditText phoneInput = layout.findViewById(viewId);
                            if (phoneInput != null) {
                                viewId = NavigationIds.phoneLayoutId;
                                TextInputLayout phoneLayout = layout.findViewById(viewId);
                                if (phoneLayout != null) {
                                    viewId = NavigationIds.headerComponentId;
                                    FormHeaderComponent headerComponent = layout.findViewById(viewId);
                                    if (headerComponent != null) {
                                        viewId = NavigationIds.unusedViewId;
                                        View unusedView = layout.findViewById(viewId);
                                        if (unusedView != null) {
                                            // textViewId is the same id that LoadingBinding and
                                            // MaskedFormBinding look up for their own TextView.
                                            viewId = NavigationIds.textViewId;
                                            TextView headerText = layout.findViewById(viewId);
                                            if (headerText != null) {
                                                viewId = NavigationIds.addressInputId;
                                                TextInputEditText addressInput = layout.findViewById(viewId);
                                                if (addressInput != null) {
                                                    viewId = NavigationIds.addressLayoutId;
                                                    TextInputLayout addressLayout = layout.findViewById(viewId);
                                                    if (addressLayout != null) {
                                                        viewId = NavigationIds.cityInputId;
                                                        TextInputEditText cityInput = layout.findViewById(viewId);
                                                        if (cityInput != null) {
                                                            viewId = NavigationIds.cityLayoutId;
                                                            TextInputLayout cityLayout = layout.findViewById(viewId);
                                                            if (cityLayout != null) {
                                                                viewId = NavigationIds.dividerViewId;
                                                                View dividerView = layout.findViewById(viewId);
                                                                if (dividerView != null) {
                                                                    // The root cast runs only here, so a layout whose
                                                                    // root is not a ConstraintLayout passes every lookup
                                                                    // and then fails with ClassCastException.
                                                                    return new FormBinding((ConstraintLayout) layout, nameInput, nameLayout, submitButton, emailInput, emailLayout, phoneInput, phoneLayout, headerComponent, unusedView, headerText, addressInput, addressLayout, cityInput, cityLayout, dividerView);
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
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null; getResourceName converts viewId into the
        // resource's name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(layout.getResources().getResourceName(viewId)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
