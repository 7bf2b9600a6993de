/*
 * Wraps an inflated camera preview layout whose root is a ConstraintLayout and gives typed access
 * to its background, icon and progress views. The static bind method looks up seven child views by
 * id in a fixed order. It either builds the binding from them or throws, naming the first id it
 * could not find. Instances come only from bind, and getRoot returns the same root view that was
 * passed in.
 */
package app.ui.forms.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import foundation.merci.external.ui.ProgressView;

import io.fotoapparat.view.CameraView;

import app.merci.digitalaccount.activation.NavigationIds;

public final class CameraPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ProgressView progress;

  private CameraPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull View shadow,
      @NonNull ImageView background, @NonNull CameraView preview, @NonNull ImageView image,
      @NonNull AppCompatImageView icon, @NonNull ProgressView progress, @NonNull View overlay) {
    this.rootView = rootView;
    this.background = background;
    this.icon = icon;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraPreviewBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, so after a break it still names the one that was
    // missing.
    int id;
    // A failed lookup breaks out of this labeled block to the error path below; reaching the
    // return means all seven views were found.
    missingId: {
      id = NavigationIds.shadow;
      View shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      id = NavigationIds.background;
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = NavigationIds.preview;
      CameraView preview = rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      id = NavigationIds.previewImage;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = NavigationIds.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = NavigationIds.progress;
      ProgressView progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = NavigationIds.previewOverlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout; any other view type throws
      // ClassCastException here.
      return new CameraPreviewBinding((ConstraintLayout) rootView, shadow, background, preview, image, icon, progress, overlay);
    }
    // If both background and icon are absent, id still holds the background id, because lookups
    // stop at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
