/*
 * Gives typed access to a currency amount form under a ConstraintLayout root: its button,
 * CurrencyEditText amount field, progress view and overlay. bind looks for six views in the order
 * button, input, input layout, title, progress, overlay, and the first one that is absent ends the
 * search with an exception. The binding only holds references; it sets no listeners and changes no
 * view state.
 */
package app.ui.forms.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import app.merci.digitalaccount.activation.NavigationIds;

import foundation.merci.external.ui.ProgressView;

import kit.merci.components.forms.ui.CurrencyEditText;

public final class CurrencyFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final CurrencyEditText amount;

  @NonNull
  public final ProgressView progress;

  @NonNull
  public final View overlay;

  private CurrencyFormBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton button,
      @NonNull CurrencyEditText amount, @NonNull TextInputLayout layout, @NonNull TextView title,
      @NonNull ProgressView progress, @NonNull View overlay) {
    this.rootView = rootView;
    this.button = button;
    this.amount = amount;
    this.progress = progress;
    this.overlay = overlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurrencyFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = NavigationIds.button;
      MaterialButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = NavigationIds.input;
      // The amount field is found under the input id, so the layout must give that id to a
      // CurrencyEditText; a view of another type there fails this assignment with
      // ClassCastException.
      CurrencyEditText amount = rootView.findViewById(id);
      if (amount == null) {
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

      return new CurrencyFormBinding((ConstraintLayout) rootView, button, amount, layout, title,
          progress, overlay);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows which
    // layout entry is absent. For example, a layout without the title view fails here after
    // button, input and layout were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
