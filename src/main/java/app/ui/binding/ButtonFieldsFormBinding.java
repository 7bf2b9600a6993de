/*
 * Binds a form layout rooted at a ConstraintLayout to typed references for its button, container,
 * progress indicator and two text input layouts. The static bind method looks up each required
 * child by ID in a fixed order. The first child it cannot find stops the lookup, and its resource
 * name goes into the thrown exception. The anchor, divider and title views must exist for binding
 * to succeed, though the binding exposes only the button, container, progress and the two inputs.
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

public final class ButtonFieldsFormBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final MaterialButton button;

	/**
	 * Holds the same object as rootView, because bind passes the cast root view for both.
	 */
	@NonNull
	public final ConstraintLayout container;

	@NonNull
	public final ProgressView progress;

	@NonNull
	public final TextInputLayout firstInput;

	@NonNull
	public final TextInputLayout secondInput;

	private ButtonFieldsFormBinding(
		@NonNull final ConstraintLayout rootView,
		@NonNull final View anchorView,
		@NonNull final MaterialButton button,
		@NonNull final ConstraintLayout root,
		@NonNull final ProgressView progress,
		@NonNull final View dividerView,
		@NonNull final TextInputLayout firstInput,
		@NonNull final TextInputLayout secondInput,
		@NonNull final TextView title
	) {
		this.rootView = rootView;
		this.button = button;
		this.container = root;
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
	 * Expects the inflated root of the form layout, and returns a binding only when all seven
	 * looked-up views are present.
	 */
	@NonNull
	public static ButtonFieldsFormBinding bind(@NonNull final View rootView) {
		int id;
		// Each failed lookup stores its ID in id and breaks out of this block, so control reaches
		// the throw below only when a view is missing. A complete lookup returns from inside the
		// block.
		missingId: {
			final View anchorView = rootView.findViewById(ResourceIds.anchorView);
			if (anchorView == null) {
				id = ResourceIds.anchorView;
				break missingId;
			}

			final MaterialButton button = rootView.findViewById(ResourceIds.fieldsFormButton);
			if (button == null) {
				id = ResourceIds.fieldsFormButton;
				break missingId;
			}

			// This cast throws ClassCastException if the root is not a ConstraintLayout, but only
			// after the anchor and button lookups have passed.
			final ConstraintLayout root = (ConstraintLayout) rootView;

			final ProgressView progress = rootView.findViewById(ResourceIds.progressView);
			if (progress == null) {
				id = ResourceIds.progressView;
				break missingId;
			}

			final View dividerView = rootView.findViewById(ResourceIds.dividerView);
			if (dividerView == null) {
				id = ResourceIds.dividerView;
				break missingId;
			}

			final TextInputLayout firstInput = rootView.findViewById(ResourceIds.firstFieldLayout);
			if (firstInput == null) {
				id = ResourceIds.firstFieldLayout;
				break missingId;
			}

			final TextInputLayout secondInput = rootView.findViewById(ResourceIds.secondFieldLayout);
			if (secondInput == null) {
				id = ResourceIds.secondFieldLayout;
				break missingId;
			}

			final TextView title = rootView.findViewById(ResourceIds.formTitle);
			if (title == null) {
				id = ResourceIds.formTitle;
				break missingId;
			}

			return new ButtonFieldsFormBinding(
				(ConstraintLayout) rootView,
				anchorView,
					button,
				root,
				progress,
					dividerView,
					firstInput,
					secondInput,
					title
			);
		}
		// Turns the numeric ID into its resource name, so the message names the first view in
		// lookup order that was absent.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
