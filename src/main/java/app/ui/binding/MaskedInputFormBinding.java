/*
 * Binds a form layout rooted at a ConstraintLayout that holds a single masked text input. It gives
 * typed access to the button, the masked edit text, its TextInputLayout and a progress indicator.
 * bind finds six required children by ID in order and throws a NullPointerException naming the
 * first one it cannot find. The anchor and title views must be present but get no field.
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

import kit.merci.components.forms.ui.MaskedTextInputEditText;

public final class MaskedInputFormBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final MaterialButton button;

	@NonNull
	public final MaskedTextInputEditText maskedInput;

	@NonNull
	public final TextInputLayout inputLayout;

	@NonNull
	public final ProgressView progress;

	private MaskedInputFormBinding(
		@NonNull final ConstraintLayout rootView,
		@NonNull final View anchorView,
		@NonNull final MaterialButton button,
		@NonNull final MaskedTextInputEditText maskedInput,
		@NonNull final TextInputLayout inputLayout,
		@NonNull final ProgressView progress,
		@NonNull final TextView title
	) {
		this.rootView = rootView;
		this.button = button;
		this.maskedInput = maskedInput;
		this.inputLayout = inputLayout;
		this.progress = progress;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * No cast of the root happens before the lookups here. A root that is not a ConstraintLayout
	 * therefore fails with ClassCastException only at construction, after all six views are found.
	 */
	@NonNull
	public static MaskedInputFormBinding bind(@NonNull final View rootView) {
		int id;
		// A missing view sets id and breaks out to the throw; when every view is found, the return
		// inside the block runs instead.
		missingId: {
			final View anchorView = rootView.findViewById(ResourceIds.anchorView);
			if (anchorView == null) {
				id = ResourceIds.anchorView;
				break missingId;
			}

			final MaterialButton button = rootView.findViewById(ResourceIds.maskedInputButton);
			if (button == null) {
				id = ResourceIds.maskedInputButton;
				break missingId;
			}

			// findViewById is generic, so its result is assigned to MaskedTextInputEditText
			// without a written cast. A view of another type under this ID fails with
			// ClassCastException at this assignment.
			final MaskedTextInputEditText maskedInput = rootView.findViewById(ResourceIds.maskedInput);
			if (maskedInput == null) {
				id = ResourceIds.maskedInput;
				break missingId;
			}

			final TextInputLayout inputLayout = rootView.findViewById(ResourceIds.maskedInputLayout);
			if (inputLayout == null) {
				id = ResourceIds.maskedInputLayout;
				break missingId;
			}

			final ProgressView progress = rootView.findViewById(ResourceIds.progressView);
			if (progress == null) {
				id = ResourceIds.progressView;
				break missingId;
			}

			final TextView title = rootView.findViewById(ResourceIds.maskedInputTitle);
			if (title == null) {
				id = ResourceIds.maskedInputTitle;
				break missingId;
			}

			return new MaskedInputFormBinding(
				(ConstraintLayout) rootView,
				anchorView,
					button,
				maskedInput,
				inputLayout,
				progress,
					title
			);
		}
		// Converts the ID into its resource name for the exception message.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
