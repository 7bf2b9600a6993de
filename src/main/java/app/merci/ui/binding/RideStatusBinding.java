/*
 * Ties the ride_status layout to typed view fields. inflate builds the layout and passes its root
 * to bind. bind looks up eighteen ids in a fixed order and throws a NullPointerException naming
 * the first one missing. If all are present, the root is cast to CoordinatorLayout, and the
 * private constructor keeps fourteen views as public fields plus the root for getRoot. imgRide,
 * txtSubtitle, topDivider and txtInfo must exist but are not kept.
 */
package app.merci.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.merci.generated.ids.R;

public final class RideStatusBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final RecyclerView rideList;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final ConstraintLayout detailsLayout;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView driverPhoto;

  @NonNull
  public final FloatingActionButton callButton;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ConstraintLayout mapLayout;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Arguments follow bind's call order. rideHeader fills headerLayout, btnCancel cancelButton,
   * btnConfirm confirmButton and llMain detailsLayout. txtStatus fills statusText, imgIcon
   * driverPhoto, fabCall callButton, txtPrice priceText and imgArrow arrowIcon, and the
   * ProgressBar found as txtLoading fills progressBar. The imageView, subtitleText, topDivider and
   * captionText parameters are not stored.
   */
  private RideStatusBinding(@NonNull CoordinatorLayout rootLayout,
      @NonNull ConstraintLayout headerLayout, @NonNull RecyclerView rideList,
      @NonNull ImageView imageView, @NonNull MaterialButton cancelButton,
      @NonNull MaterialButton confirmButton, @NonNull ConstraintLayout detailsLayout,
      @NonNull View separator, @NonNull TextView subtitleText, @NonNull TextView statusText,
      @NonNull ImageView driverPhoto, @NonNull View topDivider,
      @NonNull FloatingActionButton callButton, @NonNull View dividerView,
      @NonNull ConstraintLayout mapLayout, @NonNull TextView captionText,
      @NonNull TextView priceText, @NonNull ImageView arrowIcon, @NonNull ProgressBar progressBar) {
    this.rootLayout = rootLayout;
    this.headerLayout = headerLayout;
    this.rideList = rideList;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.detailsLayout = detailsLayout;
    this.separator = separator;
    this.statusText = statusText;
    this.driverPhoto = driverPhoto;
    this.callButton = callButton;
    this.dividerView = dividerView;
    this.mapLayout = mapLayout;
    this.priceText = priceText;
    this.arrowIcon = arrowIcon;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the view given to bind, typed as CoordinatorLayout because bind cast it.
    return rootLayout;
  }

  @NonNull
  public static RideStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is attached nowhere and gets no parent-made layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is a separate step below, so bind
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.ride_status, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static RideStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is assigned before each search, so after a break it holds the id that failed.
      // findViewById returns null when neither rootView nor a descendant has that id.
      id = R.id.rideHeader;
      ConstraintLayout rideHeader = rootView.findViewById(id);
      if (rideHeader == null) {
        break missingId;
      }

      id = R.id.rideList;
      RecyclerView rideList = rootView.findViewById(id);
      if (rideList == null) {
        break missingId;
      }

      id = R.id.imgRide;
      ImageView imgRide = rootView.findViewById(id);
      if (imgRide == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      MaterialButton btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.llMain;
      // llMain is also an id in address_search. Each bind searches only its own rootView, so here
      // it resolves to this layout's view.
      ConstraintLayout llMain = rootView.findViewById(id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.txtSubtitle;
      TextView txtSubtitle = rootView.findViewById(id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = rootView.findViewById(id);
      if (txtStatus == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.fabCall;
      FloatingActionButton fabCall = rootView.findViewById(id);
      if (fabCall == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.mapLayout;
      ConstraintLayout mapLayout = rootView.findViewById(id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.txtInfo;
      TextView txtInfo = rootView.findViewById(id);
      if (txtInfo == null) {
        break missingId;
      }

      id = R.id.txtPrice;
      TextView txtPrice = rootView.findViewById(id);
      if (txtPrice == null) {
        break missingId;
      }

      id = R.id.imgArrow;
      ImageView imgArrow = rootView.findViewById(id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.txtLoading;
      // The result is cast to ProgressBar on assignment, so a view of another type with this id
      // throws ClassCastException instead of the missing-view error.
      ProgressBar txtLoading = rootView.findViewById(id);
      if (txtLoading == null) {
        break missingId;
      }

      // The root is cast only after all eighteen lookups succeed. A root that is not a
      // CoordinatorLayout throws ClassCastException here.
      return new RideStatusBinding((CoordinatorLayout) rootView, rideHeader, rideList, imgRide,
          btnCancel, btnConfirm, llMain, separator, txtSubtitle, txtStatus, imgIcon, topDivider,
          fabCall, dividerView, mapLayout, txtInfo, txtPrice, imgArrow, txtLoading);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, e.g. a missing fabCall is reported by that entry name instead of a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, even when later views are also
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
