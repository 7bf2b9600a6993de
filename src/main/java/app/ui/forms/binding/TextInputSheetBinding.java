/*
 * Binds a text input sheet layout with the same five ids as the text input form (button, input,
 * input layout, title, overlay) under a ConstraintLayout root. bind resolves them in that order
 * and throws on the first one missing, naming it by its resource name.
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

public final class TextInputSheetBinding implements ViewBinding {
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

  private TextInputSheetBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton button,
      @NonNull TextInputEditText input, @NonNull TextInputLayout layout, @NonNull TextView title,
      @NonNull View overlay) {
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
  public static TextInputSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before calling findViewById, so on break id names exactly the view that
    // was null, and no later view has been looked up.
    missingId: {
      id = NavigationIds.button;
      MaterialButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = NavigationIds.input;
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

      // Reaching this line means all five lookups succeeded; the cast to ConstraintLayout is not
      // tested beforehand and throws ClassCastException if the root is another type.
      return new TextInputSheetBinding((ConstraintLayout) rootView, button, input, layout, title, overlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
