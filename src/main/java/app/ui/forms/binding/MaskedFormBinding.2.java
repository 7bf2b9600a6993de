/*
 * Binds a masked-text form layout held under a ConstraintLayout root: a button, a
 * MaskedTextInputEditText input with its TextInputLayout, a progress view and an overlay. bind
 * resolves six ids in order and hands them to the private constructor, which stores the views
 * exposed as fields. A missing view stops bind at the first gap with a NullPointerException that
 * carries the view's resource name.
 */
package app.ui.forms.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import foundation.merci.external.ui.ProgressView;

import kit.merci.components.forms.ui.MaskedTextInputEditText;

import app.merci.digitalaccount.activation.NavigationIds;

public final class MaskedFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MaskedTextInputEditText input;

  @NonNull
  public final TextInputLayout layout;

  @NonNull
  public final ProgressView progress;

  @NonNull
  public final View overlay;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private MaskedFormBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton button,
      @NonNull MaskedTextInputEditText input, @NonNull TextInputLayout layout,
      @NonNull TextView title, @NonNull ProgressView progress, @NonNull View overlay) {
    this.rootView = rootView;
    this.button = button;
    this.input = input;
    this.layout = layout;
    this.progress = progress;
    this.overlay = overlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaskedFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = NavigationIds.button;
      MaterialButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = NavigationIds.input;
      MaskedTextInputEditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = NavigationIds.inputLayout;
      // The layout is a separate lookup from the input, so both ids must be present in the
      // inflated tree.
      TextInputLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = NavigationIds.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = NavigationIds.progress;
      ProgressView progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = NavigationIds.overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      return new MaskedFormBinding((ConstraintLayout) rootView, button, input, layout, title,
          progress, overlay);
    }
    // Reached only through break, with id still holding the failing lookup's id; for example, if
    // the progress view is absent, id equals NavigationIds.progress here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
