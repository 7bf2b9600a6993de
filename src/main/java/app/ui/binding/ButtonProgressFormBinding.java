/*
 * Binds a form layout rooted at a ConstraintLayout to typed references for its button, progress
 * indicator and two text input layouts. bind searches the root for each required child by ID in a
 * fixed order. The first absent child ends the search, and its resource name goes into a
 * NullPointerException. The anchor, spacer and title views must also be present, even though the
 * binding keeps no field for them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import app.res.ResourceIds;
import foundation.merci.external.ui.ProgressView;

public final class ButtonProgressFormBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final MaterialButton button;

	@NonNull
	public final ProgressView progress;

	@NonNull
	public final TextInputLayout firstInput;

	@NonNull
	public final TextInputLayout secondInput;

	/**
	 * rootView and root arrive from bind as the same object; only rootView is stored, and getRoot
	 * returns it.
	 */
	private ButtonProgressFormBinding(
		@NonNull final ConstraintLayout rootView,
		@NonNull final View anchorView,
		@NonNull final ConstraintLayout root,
		@NonNull final MaterialButton button,
		@NonNull final View spacerView,
		@NonNull final ProgressView progress,
		@NonNull final TextInputLayout firstInput,
		@NonNull final TextInputLayout secondInput,
		@NonNull final TextView title
	) {
		this.rootView = rootView;
		this.button = button;
		this.progress = progress;
		this.firstInput = firstInput;
		this.secondInput = secondInput;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * Returns a binding only when all seven lookups succeed; otherwise it throws before any
	 * binding is built.
	 */
	@NonNull
	public static ButtonProgressFormBinding bind(@NonNull final View rootView) {
		int id;
		// A failed lookup stores its ID and breaks out of this labeled block to the throw, while
		// finishing every lookup returns from inside it.
		missingId: {
			final View anchorView = rootView.findViewById(ResourceIds.anchorView);
			if (anchorView == null) {
				id = ResourceIds.anchorView;
				break missingId;
			}

			// The cast throws ClassCastException for a root that is not a ConstraintLayout, and it
			// is checked after the anchor lookup and before the button lookup.
			final ConstraintLayout root = (ConstraintLayout) rootView;

			final MaterialButton button = rootView.findViewById(ResourceIds.formButton);
			if (button == null) {
				id = ResourceIds.formButton;
				break missingId;
			}

			final View spacerView = rootView.findViewById(ResourceIds.spacerView);
			if (spacerView == null) {
				id = ResourceIds.spacerView;
				break missingId;
			}

			final ProgressView progress = rootView.findViewById(ResourceIds.progressView);
			if (progress == null) {
				id = ResourceIds.progressView;
				break missingId;
			}

			final TextInputLayout firstInput = rootView.findViewById(ResourceIds.firstInputLayout);
			if (firstInput == null) {
				id = ResourceIds.firstInputLayout;
				break missingId;
			}

			final TextInputLayout secondInput = rootView.findViewById(ResourceIds.secondInputLayout);
			if (secondInput == null) {
				id = ResourceIds.secondInputLayout;
				break missingId;
			}

			final TextView title = rootView.findViewById(ResourceIds.formTitle);
			if (title == null) {
				id = ResourceIds.formTitle;
				break missingId;
			}

			return new ButtonProgressFormBinding(
				(ConstraintLayout) rootView,
				anchorView,
					root,
				button,
				spacerView,
				progress,
				firstInput,
				secondInput,
					title
			);
		}
		// Using the resource name rather than the raw integer ID lets the message identify which
		// view was absent.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
