/*
 * Ties the address search layout to typed fields for the search text, its erase and search buttons
 * and the results list. inflate builds the screen and passes the view to bind, which finds the
 * four children by id and returns the binding only if every one is present; otherwise it throws,
 * naming the first one it could not find.
 */
package app.merci.feature.taxis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import app.merci.feature.taxis.R;

/**
 * Binding for the search step of saving an address: the search field, its controls and the results.
 */
public final class MciActivitySearchAddressBinding implements ViewBinding {
	/**
	 * Private, reached through getRoot; bind casts the root to LinearLayout, so a layout with
	 * another root class throws ClassCastException once all four children are found.
	 */
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final EditText editText;

	@NonNull
	public final ImageButton eraseTextButton;

	@NonNull
	public final MaterialButton searchButton;

	@NonNull
	public final RecyclerView recyclerView;

	private MciActivitySearchAddressBinding(
		@NonNull final LinearLayout rootView,
		@NonNull final EditText editText,
		@NonNull final ImageButton eraseTextButton,
		@NonNull final MaterialButton searchButton,
		@NonNull final RecyclerView recyclerView
	) {
		this.rootView = rootView;
		this.editText = editText;
		this.eraseTextButton = eraseTextButton;
		this.searchButton = searchButton;
		this.recyclerView = recyclerView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MciActivitySearchAddressBinding inflate(@NonNull final LayoutInflater inflater) {
		// Leaves the view detached and without a parent's layout params.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static MciActivitySearchAddressBinding inflate(
		@NonNull final LayoutInflater inflater,
		@Nullable final ViewGroup parent,
		final boolean attachToParent
	) {
		// Inflated unattached so root is the screen's own view, which bind needs; the parent, when
		// given, still sets layout params.
		final View root = inflater.inflate(R.layout.mci_activity_search_address, parent, false);
		if (attachToParent) {
			// Needs a non-null parent whenever attachToParent is true, or it throws
			// NullPointerException.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MciActivitySearchAddressBinding bind(@NonNull final View rootView) {
		int id;
		// The first missing view is the one named in the exception.
		missingId: {
			final EditText editText = rootView.findViewById(R.id.editText);
			if (editText == null) {
				id = R.id.editText;
				break missingId;
			}

			final ImageButton eraseTextButton = rootView.findViewById(R.id.eraseTextButton);
			if (eraseTextButton == null) {
				id = R.id.eraseTextButton;
				break missingId;
			}

			// The view under searchButton must be a MaterialButton; any other class fails this
			// assignment with ClassCastException.
			final MaterialButton searchButton = rootView.findViewById(R.id.searchButton);
			if (searchButton == null) {
				id = R.id.searchButton;
				break missingId;
			}

			final RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
			if (recyclerView == null) {
				id = R.id.recyclerView;
				break missingId;
			}

			return new MciActivitySearchAddressBinding(
				(LinearLayout) rootView,
				editText,
				eraseTextButton,
				searchButton,
				recyclerView
			);
		}
		// Turns the id into its package:id/name form for the message, for example one ending in
		// id/eraseTextButton when only the erase button is absent.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
