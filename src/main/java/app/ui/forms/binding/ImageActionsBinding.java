/*
 * Binds a layout with an image, three buttons (action, secondary, tertiary), a progress view and
 * an overlay to typed fields, so callers avoid repeated findViewById calls. bind checks seven ids
 * in sequence and carries the current id in a local, so a failure can report it. An instance is
 * built only from a ConstraintLayout root that holds every view; otherwise bind throws and returns
 * nothing.
 */
package app.ui.forms.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import foundation.merci.external.ui.ProgressView;

import app.merci.digitalaccount.activation.NavigationIds;

public final class ImageActionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressView progress;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final MaterialButton tertiaryButton;

  @NonNull
  public final View overlay;

  private ImageActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull ImageView image, @NonNull TextView title,
      @NonNull ProgressView progress, @NonNull MaterialButton secondaryButton,
      @NonNull MaterialButton tertiaryButton, @NonNull View overlay) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.image = image;
    this.progress = progress;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.overlay = overlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageActionsBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so at the break it matches the lookup that returned null.
    int id;
    missingId: {
      id = NavigationIds.actionButton;
      MaterialButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = NavigationIds.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // The title must exist in the layout, or bind fails at this step.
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

      id = NavigationIds.secondaryButton;
      MaterialButton secondaryButton = rootView.findViewById(id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = NavigationIds.tertiaryButton;
      MaterialButton tertiaryButton = rootView.findViewById(id);
      if (tertiaryButton == null) {
        break missingId;
      }

      id = NavigationIds.overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      // The three button arguments share the MaterialButton type, so swapping any two of them
      // would still compile and wire the wrong view to a field.
      return new ImageActionsBinding((ConstraintLayout) rootView, actionButton, image, title,
          progress, secondaryButton, tertiaryButton, overlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
