/*
 * Binds a ConstraintLayout-rooted layout with a RecyclerView, a divider and a title, exposing list
 * and divider and only checking that title exists. bind must receive an already inflated view.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.resources2.ViewIds;

public final class RecyclerPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final View divider;

  // title must be present in the layout but is not exposed.
  private RecyclerPanelBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView list,
      @NonNull View divider, @NonNull TextView title) {
    this.rootView = rootView;
    this.list = list;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run list, divider, title; the first null breaks out with id still set to that view's
   * id, and the later views are not checked. With all three present, the root is cast to
   * ConstraintLayout, which throws ClassCastException for any other type.
   */
  @NonNull
  public static RecyclerPanelBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so that its id can be reported.
    int id;
    missingId: {
      id = ViewIds.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new RecyclerPanelBinding((ConstraintLayout) rootView, list, divider, title);
    }
    // getResourceName gives the package-qualified name of the id, which is appended to the fixed
    // message before the NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
