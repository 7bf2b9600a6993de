/*
 * Exposes the single progress view of a layout whose root is a ConstraintLayout; bind finds it by
 * id or throws with its resource name.
 */
package app.ui.forms.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import foundation.merci.external.ui.ProgressView;

import app.merci.digitalaccount.activation.NavigationIds;

public final class ProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressView progress;

  private ProgressBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressView progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = NavigationIds.progress;
      ProgressView progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast rather than searched, so it must itself be the ConstraintLayout, while
      // progress may sit anywhere beneath it because findViewById searches descendants.
      return new ProgressBinding((ConstraintLayout) rootView, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
