/*
 * Binds a card layout rooted in a ConstraintLayout and checks that eleven child views, a barrier
 * among them, are present. It exposes six of them plus the root. bind resolves each view in a
 * fixed order and leaves the labelled block on the first null. The private constructor keeps only
 * the exposed views.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resources2.ViewIds;

public final class DetailCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contentIcon;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final ConstraintLayout contentTitleContainer;

  @NonNull
  public final TextView contentTitleLabel;

  @NonNull
  public final ConstraintLayout contentWrapper;

  /**
   * Found under ViewIds.divider rather than a bottom-specific id, so the layout's divider id must
   * name this view.
   */
  @NonNull
  public final View bottomDivider;

  // Views that are required by the layout but not exposed are only passed in.
  private DetailCardBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierBottom,
      @NonNull ConstraintLayout content, @NonNull ImageView contentIcon,
      @NonNull TextView contentTitle, @NonNull ConstraintLayout contentTitleContainer,
      @NonNull TextView contentTitleLabel, @NonNull ConstraintLayout contentWrapper,
      @NonNull TextView detailTitle, @NonNull TextView labelTitle, @NonNull View topDivider,
      @NonNull View bottomImagePlaceholder, @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.contentIcon = contentIcon;
    this.contentTitle = contentTitle;
    this.contentTitleContainer = contentTitleContainer;
    this.contentTitleLabel = contentTitleLabel;
    this.contentWrapper = contentWrapper;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a binding only when every lookup finds its view. Otherwise the last id written before
   * the break names the missing view in the thrown NullPointerException.
   */
  @NonNull
  public static DetailCardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so that its id can be reported.
    int id;
    missingId: {
      id = ViewIds.barrierBottom;
      Barrier barrierBottom = rootView.findViewById(id);
      if (barrierBottom == null) {
        break missingId;
      }

      // The content argument is the root itself rather than a looked-up child, so no id is set and
      // no null check applies. The cast throws ClassCastException for a root of another type
      // before the remaining lookups run.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = ViewIds.contentIcon;
      ImageView contentIcon = rootView.findViewById(id);
      if (contentIcon == null) {
        break missingId;
      }

      id = ViewIds.contentTitle;
      TextView contentTitle = rootView.findViewById(id);
      if (contentTitle == null) {
        break missingId;
      }

      id = ViewIds.contentTitleContainer;
      ConstraintLayout contentTitleContainer = rootView.findViewById(id);
      if (contentTitleContainer == null) {
        break missingId;
      }

      id = ViewIds.contentTitleLabel;
      TextView contentTitleLabel = rootView.findViewById(id);
      if (contentTitleLabel == null) {
        break missingId;
      }

      id = ViewIds.contentWrapper;
      ConstraintLayout contentWrapper = rootView.findViewById(id);
      if (contentWrapper == null) {
        break missingId;
      }

      // detailTitle, labelTitle, topDivider and bottomImagePlaceholder are only checked for
      // presence; the constructor does not keep them.
      id = ViewIds.detailTitle;
      TextView detailTitle = rootView.findViewById(id);
      if (detailTitle == null) {
        break missingId;
      }

      id = ViewIds.labelTitle;
      TextView labelTitle = rootView.findViewById(id);
      if (labelTitle == null) {
        break missingId;
      }

      id = ViewIds.topDivider;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      id = ViewIds.bottomImagePlaceholder;
      View bottomImagePlaceholder = rootView.findViewById(id);
      if (bottomImagePlaceholder == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      // rootView is cast again here, so the rootView and content arguments receive the same
      // object.
      return new DetailCardBinding((ConstraintLayout) rootView, barrierBottom, content, contentIcon,
          contentTitle, contentTitleContainer, contentTitleLabel, contentWrapper, detailTitle,
          labelTitle, topDivider, bottomImagePlaceholder, bottomDivider);
    }
    // For example, if only topDivider is missing, id still holds ViewIds.topDivider here, so that
    // view's resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
