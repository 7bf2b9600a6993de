/*
 * Ties the chip_card layout to typed view fields. inflate builds the layout and passes its root to
 * bind. bind looks up sixteen ids in order, casting the root to ConstraintLayout part-way through,
 * and throws a NullPointerException naming the first id it cannot find. On success, the private
 * constructor keeps fourteen views as public fields, plus the root for getRoot. The root
 * ConstraintLayout is stored twice, as rootLayout and as contentLayout.
 */
package app.merci.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;

import app.merci.generated.ids.R;

public final class ChipCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final MaterialButton thirdButton;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final Chip tagChip;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final ImageView closeIcon;

  /**
   * Arguments follow bind's call order. first, icon and image become firstButton, secondButton and
   * thirdButton; number becomes labelText and one becomes tagChip. start becomes iconImage,
   * textOne subtitleText, view_group bodyLayout, vwLayout frameContainer, imgIcon badgeIcon,
   * txtLoading spinner and imgClose closeIcon. headerLayout, captionText and cardView must exist
   * but are not kept.
   */
  private ChipCardBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout headerLayout, @NonNull MaterialButton firstButton,
      @NonNull MaterialButton secondButton, @NonNull MaterialButton thirdButton,
      @NonNull TextView labelText, @NonNull Chip tagChip, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView iconImage, @NonNull TextView subtitleText,
      @NonNull ConstraintLayout bodyLayout, @NonNull FrameLayout frameContainer,
      @NonNull ImageView badgeIcon, @NonNull MaterialButton actionButton,
      @NonNull TextView captionText, @NonNull ProgressBar spinner, @NonNull ImageView closeIcon,
      @NonNull MaterialCardView cardView) {
    this.rootLayout = rootLayout;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.labelText = labelText;
    this.tagChip = tagChip;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.bodyLayout = bodyLayout;
    this.frameContainer = frameContainer;
    this.badgeIcon = badgeIcon;
    this.actionButton = actionButton;
    this.spinner = spinner;
    this.closeIcon = closeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root view given to bind, the same object that contentLayout holds.
    return rootLayout;
  }

  @NonNull
  public static ChipCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root gets no parent-made layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to make layout params. Attaching, if asked for, happens below as a
    // separate step.
    View root = inflater.inflate(R.layout.chip_card, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws with the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static ChipCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each search, so after a break it names the failed lookup. findViewById
      // returns null when neither rootView nor a descendant has the id.
      id = R.id.clHeader;
      ConstraintLayout clHeader = rootView.findViewById(id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.first;
      MaterialButton first = rootView.findViewById(id);
      if (first == null) {
        break missingId;
      }

      id = R.id.icon;
      MaterialButton icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image;
      MaterialButton image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.one;
      Chip one = rootView.findViewById(id);
      if (one == null) {
        break missingId;
      }

      // The root cast sits between lookups. If clHeader through one exist but the root is not a
      // ConstraintLayout, a ClassCastException is thrown here instead of any later missing-id
      // error.
      ConstraintLayout rootConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.start;
      ImageView start = rootView.findViewById(id);
      if (start == null) {
        break missingId;
      }

      id = R.id.text_one;
      TextView textOne = rootView.findViewById(id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.view_group;
      ConstraintLayout viewGroup = rootView.findViewById(id);
      if (viewGroup == null) {
        break missingId;
      }

      id = R.id.vwLayout;
      FrameLayout vwLayout = rootView.findViewById(id);
      if (vwLayout == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.btnAction;
      MaterialButton btnAction = rootView.findViewById(id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.txtCaption;
      TextView txtCaption = rootView.findViewById(id);
      if (txtCaption == null) {
        break missingId;
      }

      id = R.id.txtLoading;
      // findViewById's result is cast to ProgressBar on assignment, so a view of another type with
      // this id throws ClassCastException rather than the missing-view error.
      ProgressBar txtLoading = rootView.findViewById(id);
      if (txtLoading == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.cardView;
      // cardView is the sixteenth and last required view. It is checked here but not stored.
      MaterialCardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      // rootConstraintLayout is passed twice, so rootLayout and contentLayout end up as the same
      // view.
      return new ChipCardBinding(rootConstraintLayout, clHeader, first, icon, image, number,
          one, rootConstraintLayout, start, textOne, viewGroup, vwLayout, imgIcon, btnAction,
          txtCaption, txtLoading, imgClose, cardView);
    }
    // Reached only through a break. getResourceName gives the package:type/entry form of the
    // failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, even if later ones are absent too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
