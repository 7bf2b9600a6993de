/*
 * Binds a layout rooted at a ConstraintLayout that holds two two-line form components and one
 * single-line form component. bind looks up four required children by ID and throws a
 * NullPointerException naming the first absent one. Otherwise it returns a binding whose getRoot
 * gives back the root that was passed in.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.res.ResourceIds;
import kit.merci.components.forms.ui.FormSingleLineComponent;
import kit.merci.components.forms.ui.TwoLinesFormComponent;

public final class TwoLineFormsBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final TwoLinesFormComponent firstLines;

	@NonNull
	public final TwoLinesFormComponent secondLines;

	@NonNull
	public final FormSingleLineComponent singleLine;

	/**
	 * rootView and root are the same object as passed by bind, and only rootView is stored.
	 */
	private TwoLineFormsBinding(
		@NonNull final ConstraintLayout rootView,
		@NonNull final View anchorView,
		@NonNull final ConstraintLayout root,
		@NonNull final TwoLinesFormComponent firstLines,
		@NonNull final TwoLinesFormComponent secondLines,
		@NonNull final FormSingleLineComponent singleLine
	) {
		this.rootView = rootView;
		this.firstLines = firstLines;
		this.secondLines = secondLines;
		this.singleLine = singleLine;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static TwoLineFormsBinding bind(@NonNull final View rootView) {
		int id;
		// A failed check records its ID and breaks out to the throw; if all lookups pass, the
		// return inside the block runs.
		missingId: {
			final View anchorView = rootView.findViewById(ResourceIds.anchorView);
			if (anchorView == null) {
				id = ResourceIds.anchorView;
				break missingId;
			}

			// Throws ClassCastException for a root that is not a ConstraintLayout, after the
			// anchor lookup has succeeded.
			final ConstraintLayout root = (ConstraintLayout) rootView;

			final TwoLinesFormComponent firstLines = rootView.findViewById(ResourceIds.firstTwoLinesForm);
			if (firstLines == null) {
				id = ResourceIds.firstTwoLinesForm;
				break missingId;
			}

			final TwoLinesFormComponent secondLines = rootView.findViewById(ResourceIds.secondTwoLinesForm);
			if (secondLines == null) {
				id = ResourceIds.secondTwoLinesForm;
				break missingId;
			}

			final FormSingleLineComponent singleLine = rootView.findViewById(ResourceIds.singleLineForm);
			if (singleLine == null) {
				id = ResourceIds.singleLineForm;
				break missingId;
			}

			return new TwoLineFormsBinding(
				(ConstraintLayout) rootView,
				anchorView,
				root,
				firstLines,
				secondLines,
				singleLine
			);
		}
		// The resource name identifies the missing component in the message. For example, when the
		// first two-line form is present but the second is absent, the second one's ID is the one
		// reported.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
