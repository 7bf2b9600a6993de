/*
 * Gives the running ride screen's code typed access to its fourteen child views: the content
 * layout, status chip, the finding container and its background, the driver and car texts, four
 * buttons, and the grey image with its progress bar. Both inflate calls build the
 * mci_activity_ride layout and pass it to bind, which can also wrap a tree inflated elsewhere.
 * bind checks the children one by one in a fixed order and returns a binding only if none is
 * missing; the first absent one is named in the exception. The binding keeps no state beyond these
 * views.
 */
package app.merci.taxi.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;

import app.merci.taxi.core.R;

/**
 * Binding for the running ride screen: the map, the status chip, the driver and car details, the ride buttons and the loading overlay.
 */
public final class MciActivityRideBinding implements ViewBinding {
	/**
	 * Private and exposed only through getRoot, which is what ViewBinding asks of an
	 * implementation.
	 */
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final ConstraintLayout contentLayout;

	@NonNull
	public final Chip chipView;

	@NonNull
	public final View findingContainerBgView;

	@NonNull
	public final LinearLayout findingContainer;

	@NonNull
	public final ImageView closeIcon;

	@NonNull
	public final ImageView iconImage;

	@NonNull
	public final TextView driverNameTextView;

	@NonNull
	public final TextView carModelTextView;

	@NonNull
	public final MaterialButton plateButton;

	@NonNull
	public final MaterialButton buttonCancel;

	@NonNull
	public final MaterialButton secondButton;

	@NonNull
	public final MaterialButton thirdButton;

	@NonNull
	public final ImageView greyImageView;

	@NonNull
	public final ProgressBar progressBar;

	/**
	 * Private, so instances come only from bind, once every one of the fourteen views has been
	 * found.
	 */
	private MciActivityRideBinding(
		@NonNull final FrameLayout rootView,
		@NonNull final ConstraintLayout contentLayout,
		@NonNull final Chip chipView,
		@NonNull final View findingContainerBgView,
		@NonNull final LinearLayout findingContainer,
		@NonNull final ImageView closeIcon,
		@NonNull final ImageView iconImage,
		@NonNull final TextView driverNameTextView,
		@NonNull final TextView carModelTextView,
		@NonNull final MaterialButton plateButton,
		@NonNull final MaterialButton buttonCancel,
		@NonNull final MaterialButton secondButton,
		@NonNull final MaterialButton thirdButton,
		@NonNull final ImageView greyImageView,
		@NonNull final ProgressBar progressBar
	) {
		this.rootView = rootView;
		this.contentLayout = contentLayout;
		this.chipView = chipView;
		this.findingContainerBgView = findingContainerBgView;
		this.findingContainer = findingContainer;
		this.closeIcon = closeIcon;
		this.iconImage = iconImage;
		this.driverNameTextView = driverNameTextView;
		this.carModelTextView = carModelTextView;
		this.plateButton = plateButton;
		this.buttonCancel = buttonCancel;
		this.secondButton = secondButton;
		this.thirdButton = thirdButton;
		this.greyImageView = greyImageView;
		this.progressBar = progressBar;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MciActivityRideBinding inflate(@NonNull final LayoutInflater inflater) {
		// Inflates without a parent, so the root neither gets a container's layout params nor is
		// attached; the caller must place it.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static MciActivityRideBinding inflate(
		@NonNull final LayoutInflater inflater,
		@Nullable final ViewGroup parent,
		final boolean attachToParent
	) {
		// The parent, when given, only supplies layout params here; attaching happens below, so
		// attachToParent true with a null parent fails at addView.
		final View root = inflater.inflate(R.layout.mci_activity_ride, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MciActivityRideBinding bind(@NonNull final View rootView) {
		// Set on each break path before leaving the block, so the exception code always has the id
		// of the view that was not found.
		int id;
		// The first missing view is the one named in the exception.
		missingId: {
			// Order matters for the message: if contentLayout and chipView are both absent, only
			// contentLayout is reported and chipView is never looked up.
			final ConstraintLayout contentLayout = rootView.findViewById(R.id.contentLayout);
			if (contentLayout == null) {
				id = R.id.contentLayout;
				break missingId;
			}

			final Chip chipView = rootView.findViewById(R.id.chipView);
			if (chipView == null) {
				id = R.id.chipView;
				break missingId;
			}

			final View findingContainerBgView = rootView.findViewById(R.id.findingContainerBgView);
			if (findingContainerBgView == null) {
				id = R.id.findingContainerBgView;
				break missingId;
			}

			final LinearLayout findingContainer = rootView.findViewById(R.id.findingContainer);
			if (findingContainer == null) {
				id = R.id.findingContainer;
				break missingId;
			}

			final ImageView closeIcon = rootView.findViewById(R.id.closeIcon);
			if (closeIcon == null) {
				id = R.id.closeIcon;
				break missingId;
			}

			final ImageView iconImage = rootView.findViewById(R.id.iconImage);
			if (iconImage == null) {
				id = R.id.iconImage;
				break missingId;
			}

			final TextView driverNameTextView = rootView.findViewById(R.id.driverNameTextView);
			if (driverNameTextView == null) {
				id = R.id.driverNameTextView;
				break missingId;
			}

			final TextView carModelTextView = rootView.findViewById(R.id.carModelTextView);
			if (carModelTextView == null) {
				id = R.id.carModelTextView;
				break missingId;
			}

			final MaterialButton plateButton = rootView.findViewById(R.id.plateButton);
			if (plateButton == null) {
				id = R.id.plateButton;
				break missingId;
			}

			final MaterialButton buttonCancel = rootView.findViewById(R.id.buttonCancel);
			if (buttonCancel == null) {
				id = R.id.buttonCancel;
				break missingId;
			}

			final MaterialButton secondButton = rootView.findViewById(R.id.secondButton);
			if (secondButton == null) {
				id = R.id.secondButton;
				break missingId;
			}

			final MaterialButton thirdButton = rootView.findViewById(R.id.thirdButton);
			if (thirdButton == null) {
				id = R.id.thirdButton;
				break missingId;
			}

			// R.id.greyImageView and R.id.progressBar are the same ids the request ride binding
			// looks up; findViewById only searches under rootView, so the two layouts do not see
			// each other's views.
			final ImageView greyImageView = rootView.findViewById(R.id.greyImageView);
			if (greyImageView == null) {
				id = R.id.greyImageView;
				break missingId;
			}

			final ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
			if (progressBar == null) {
				id = R.id.progressBar;
				break missingId;
			}

			// Runs only after every lookup succeeds; the root must be a FrameLayout, or the cast
			// throws ClassCastException.
			return new MciActivityRideBinding(
				(FrameLayout) rootView,
				contentLayout,
				chipView,
				findingContainerBgView,
				findingContainer,
				closeIcon,
				iconImage,
				driverNameTextView,
				carModelTextView,
				plateButton,
				buttonCancel,
				secondButton,
				thirdButton,
				greyImageView,
				progressBar
			);
		}
		// getResourceName turns the int id into package:type/name, so a missing plateButton gives
		// a message ending in id/plateButton.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
