/*
 * Ties the address_search layout to typed view fields. The inflate methods build the layout and
 * pass its root to bind. bind looks up fourteen ids in a fixed order and stops at the first
 * missing one with a NullPointerException that names it. When every view is found, the private
 * constructor keeps eleven of them as public fields, plus the root for getRoot. Callers then use
 * these fields instead of searching the view tree again.
 */
package app.merci.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import app.merci.generated.ids.R;

public final class AddressSearchBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootLayout;

  @NonNull
  public final RecyclerView addressList;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final TextView titleText;

  /**
   * Arguments arrive in bind's lookup order. The view found as header fills spacerView, llMain
   * fills contentLayout, txtMethod fills captionText, txtTitle fills backIcon, viewContent fills
   * resultList and viewLabel fills titleText. barrier, spacerView and captionText must exist but
   * are not stored.
   */
  private AddressSearchBinding(@NonNull CoordinatorLayout rootLayout,
      @NonNull RecyclerView addressList, @NonNull Barrier barrier, @NonNull View divider,
      @NonNull View spacerView, @NonNull ConstraintLayout contentLayout,
      @NonNull EditText searchInput, @NonNull ImageView searchIcon, @NonNull TextView emptyText,
      @NonNull ProgressBar loadingBar, @NonNull TextView captionText,
      @NonNull MaterialButton submitButton, @NonNull ImageView backIcon,
      @NonNull RecyclerView resultList, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.addressList = addressList;
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.searchInput = searchInput;
    this.searchIcon = searchIcon;
    this.emptyText = emptyText;
    this.loadingBar = loadingBar;
    this.submitButton = submitButton;
    this.backIcon = backIcon;
    this.resultList = resultList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the view given to bind, typed as CoordinatorLayout because bind cast it.
    return rootLayout;
  }

  @NonNull
  public static AddressSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent-made layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout params while
    // returning the layout's own root. Attaching is done separately below.
    View root = inflater.inflate(R.layout.address_search, parent, false);
    // A true attachToParent needs a non-null parent, because parent.addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing it throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static AddressSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before searching, so after a break id holds exactly the lookup that
      // failed. findViewById returns null when neither rootView nor any descendant carries that
      // id.
      id = R.id.address_list;
      RecyclerView addressList = rootView.findViewById(id);
      if (addressList == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.llMain;
      ConstraintLayout llMain = rootView.findViewById(id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.txtEmpty;
      TextView txtEmpty = rootView.findViewById(id);
      if (txtEmpty == null) {
        break missingId;
      }

      id = R.id.txtLoading;
      ProgressBar txtLoading = rootView.findViewById(id);
      if (txtLoading == null) {
        break missingId;
      }

      id = R.id.txtMethod;
      TextView txtMethod = rootView.findViewById(id);
      if (txtMethod == null) {
        break missingId;
      }

      id = R.id.txtSubmit;
      MaterialButton txtSubmit = rootView.findViewById(id);
      if (txtSubmit == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      ImageView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.viewContent;
      RecyclerView viewContent = rootView.findViewById(id);
      if (viewContent == null) {
        break missingId;
      }

      id = R.id.viewLabel;
      TextView viewLabel = rootView.findViewById(id);
      if (viewLabel == null) {
        break missingId;
      }

      // The cast runs only after all fourteen lookups succeed. A root that is not a
      // CoordinatorLayout throws ClassCastException here.
      return new AddressSearchBinding((CoordinatorLayout) rootView, addressList, barrier, divider,
          header, llMain, searchInput, searchIcon, txtEmpty, txtLoading, txtMethod, txtSubmit,
          txtTitle, viewContent, viewLabel);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message shows, for example, search_icon instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
