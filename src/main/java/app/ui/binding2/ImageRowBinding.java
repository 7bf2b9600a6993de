/*
 * Binds a row layout rooted in a ConstraintLayout that holds a divider, two images and a title,
 * and exposes the divider, primaryImage and title. inflate builds the layout and hands it to bind.
 * bind checks each child in order and throws, naming the first one it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public final class ImageRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Looked up by its own id, separate from the image view that is checked but not kept.
   */
  @NonNull
  public final ImageView primaryImage;

  @NonNull
  public final TextView title;

  // image must be present in the layout but is not exposed.
  private ImageRowBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView image, @NonNull ImageView primaryImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.primaryImage = primaryImage;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing false keeps inflate returning the new view itself, which bind needs. Attachment is
   * done by hand afterwards and needs a non-null parent.
   */
  @NonNull
  public static ImageRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.imageRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageRowBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so that its id can be reported.
    int id;
    missingId: {
      // The divider and title fields are found under the rowDivider and rowTitle ids, not the
      // plain divider and title ids that the other bindings use.
      id = ViewIds.rowDivider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.primaryImage;
      ImageView primaryImage = rootView.findViewById(id);
      if (primaryImage == null) {
        break missingId;
      }

      id = ViewIds.rowTitle;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new ImageRowBinding((ConstraintLayout) rootView, divider, image, primaryImage, title);
    }
    // id still holds the id of the view that was null; if only the image is absent, it is
    // ViewIds.image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
