/*
 * Ties the save address screen's layout to typed fields for its address row, the name and
 * reference fields, the save button and the progress bar. inflate builds the screen from its
 * layout and passes the view to bind, which finds the seven children by id in a fixed order and
 * builds the binding only if all are present; an absent one ends the search and raises an
 * exception naming it. Screens then read and write the views through the public fields.
 */
package app.merci.feature.taxis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import app.merci.feature.taxis.R;

/**
 * Binding for the save address screen: the chosen address, its name and reference, and the progress bar.
 */
public final class MciActivitySaveAddressBinding implements ViewBinding {
	/**
	 * Typed FrameLayout because bind casts the root to that class; only getRoot hands it out.
	 */
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final LinearLayout addressContainer;

	@NonNull
	public final ImageView addressIcon;

	@NonNull
	public final TextView textAddress;

	@NonNull
	public final EditText addressNameEditText;

	@NonNull
	public final EditText referenceEditText;

	/**
	 * The view under saveButton's id must be a MaterialButton or a subclass, or the assignment in
	 * bind throws ClassCastException.
	 */
	@NonNull
	public final MaterialButton saveButton;

	@NonNull
	public final ProgressBar progressBar;

	private MciActivitySaveAddressBinding(
		@NonNull final FrameLayout rootView,
		@NonNull final LinearLayout addressContainer,
		@NonNull final ImageView addressIcon,
		@NonNull final TextView textAddress,
		@NonNull final EditText addressNameEditText,
		@NonNull final EditText referenceEditText,
		@NonNull final MaterialButton saveButton,
		@NonNull final ProgressBar progressBar
	) {
		this.rootView = rootView;
		this.addressContainer = addressContainer;
		this.addressIcon = addressIcon;
		this.textAddress = textAddress;
		this.addressNameEditText = addressNameEditText;
		this.referenceEditText = referenceEditText;
		this.saveButton = saveButton;
		this.progressBar = progressBar;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MciActivitySaveAddressBinding inflate(@NonNull final LayoutInflater inflater) {
		// Same as passing no parent and false: no container supplies layout params and nothing is
		// attached.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static MciActivitySaveAddressBinding inflate(
		@NonNull final LayoutInflater inflater,
		@Nullable final ViewGroup parent,
		final boolean attachToParent
	) {
		// Attachment is done by hand, never by inflate, so root is always the screen's own view
		// (inflate with attachment returns the parent) and bind searches it; a given parent still
		// shapes the layout params.
		final View root = inflater.inflate(R.layout.mci_activity_save_address, parent, false);
		if (attachToParent) {
			// With attachToParent true, parent must not be null, or this call throws
			// NullPointerException.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MciActivitySaveAddressBinding bind(@NonNull final View rootView) {
		int id;
		// The first missing view is the one named in the exception.
		missingId: {
			// Order matters only for the error: with addressContainer present and addressIcon
			// absent, id becomes R.id.addressIcon and the later lookups are skipped.
			final LinearLayout addressContainer = rootView.findViewById(R.id.addressContainer);
			if (addressContainer == null) {
				id = R.id.addressContainer;
				break missingId;
			}

			final ImageView addressIcon = rootView.findViewById(R.id.addressIcon);
			if (addressIcon == null) {
				id = R.id.addressIcon;
				break missingId;
			}

			final TextView textAddress = rootView.findViewById(R.id.textAddress);
			if (textAddress == null) {
				id = R.id.textAddress;
				break missingId;
			}

			final EditText addressNameEditText = rootView.findViewById(R.id.addressNameEditText);
			if (addressNameEditText == null) {
				id = R.id.addressNameEditText;
				break missingId;
			}

			final EditText referenceEditText = rootView.findViewById(R.id.referenceEditText);
			if (referenceEditText == null) {
				id = R.id.referenceEditText;
				break missingId;
			}

			final MaterialButton saveButton = rootView.findViewById(R.id.saveButton);
			if (saveButton == null) {
				id = R.id.saveButton;
				break missingId;
			}

			final ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
			if (progressBar == null) {
				id = R.id.progressBar;
				break missingId;
			}

			// Reached only when all seven lookups succeeded; a root other than a FrameLayout fails
			// this cast with ClassCastException.
			return new MciActivitySaveAddressBinding(
				(FrameLayout) rootView,
				addressContainer,
				addressIcon,
				textAddress,
				addressNameEditText,
				referenceEditText,
				saveButton,
				progressBar
			);
		}
		// getResourceName gives the package:id/name form of the id, so the message names the
		// layout entry, not a bare number.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
