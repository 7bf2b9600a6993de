/*
 * Gives typed access to a search screen's SearchComponent and overlay view under a
 * ConstraintLayout root. bind checks the search id first and then the overlay id, so when both are
 * absent the error names the search id.
 */
package app.ui.forms.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import kit.merci.components.search.ui.SearchComponent;

import app.merci.digitalaccount.activation.NavigationIds;

public final class SearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SearchComponent search;

  @NonNull
  public final View overlay;

  private SearchBinding(@NonNull ConstraintLayout rootView, @NonNull SearchComponent search,
      @NonNull View overlay) {
    this.rootView = rootView;
    this.search = search;
    this.overlay = overlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Never returns null: it either returns a binding with both views found or throws
   * NullPointerException, and a root that is not a ConstraintLayout throws ClassCastException at
   * the final cast.
   */
  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = NavigationIds.search;
      SearchComponent search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = NavigationIds.overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      return new SearchBinding((ConstraintLayout) rootView, search, overlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
