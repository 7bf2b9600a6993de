/*
 * Binds a form layout rooted at a ConstraintLayout to typed references for its button, container,
 * progress indicator, two text input layouts and a message text view. bind looks up eight required
 * children by ID in a fixed order. It stops at the first absent one and throws a
 * NullPointerException that carries that child's resource name. The anchor, divider and title must
 * exist for binding to succeed, although only the other views are exposed as fields.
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

public final class ButtonTwoFieldFormBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final MaterialButton button;

	/**
	 * Holds the same object as rootView, because bind passes the cast root for both.
	 */
	@NonNull
	public final ConstraintLayout container;

	@NonNull
	public final ProgressView progress;

	@NonNull
	public final TextInputLayout firstInput;

	@NonNull
	public final TextInputLayout secondInput;

	@NonNull
	public final TextView message;

	private ButtonTwoFieldFormBinding(
		@NonNull final ConstraintLayout rootView,
		@NonNull final View anchorView,
		@NonNull final ConstraintLayout root,
		@NonNull final MaterialButton button,
		@NonNull final ProgressView progress,
		@NonNull final TextInputLayout firstInput,
		@NonNull final TextInputLayout secondInput,
		@NonNull final View dividerView,
		@NonNull final TextView title,
		@NonNull final TextView message
	) {
		this.rootView = rootView;
		this.button = button;
		this.container = root;
		this.progress = progress;
		this.firstInput = firstInput;
		this.secondInput = secondInput;
		this.message = message;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * Lookup order decides which ID is reported when several are missing. For example, if both
	 * progress and message are absent, progress is checked first and is the one reported.
	 */
	@NonNull
	public static ButtonTwoFieldFormBinding bind(@NonNull final View rootView) {
		int id;
		// Each check records the missing ID and breaks here to the throw. A complete lookup
		// returns from inside the block, so the throw runs only on failure.
		missingId: {
			final View anchorView = rootView.findViewById(ResourceIds.anchorView);
			if (anchorView == null) {
				id = ResourceIds.anchorView;
				break missingId;
			}

			// Throws ClassCastException if the root is not a ConstraintLayout; this is raised only
			// after the anchor check passes.
			final ConstraintLayout root = (ConstraintLayout) rootView;

			final MaterialButton button = rootView.findViewById(ResourceIds.formButton);
			if (button == null) {
				id = ResourceIds.formButton;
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

			final View dividerView = rootView.findViewById(ResourceIds.dividerView);
			if (dividerView == null) {
				id = ResourceIds.dividerView;
				break missingId;
			}

			final TextView title = rootView.findViewById(ResourceIds.fieldsTitle);
			if (title == null) {
				id = ResourceIds.fieldsTitle;
				break missingId;
			}

			final TextView message = rootView.findViewById(ResourceIds.fieldsMessage);
			if (message == null) {
				id = ResourceIds.fieldsMessage;
				break missingId;
			}

			return new ButtonTwoFieldFormBinding(
				(ConstraintLayout) rootView,
				anchorView,
				root,
				button,
				progress,
				firstInput,
				secondInput,
					dividerView,
					title,
				message
			);
		}
		// getResourceName expands the integer ID into the package-qualified name that appears in
		// the message.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
