/*
 * Ties the address screen's layout to typed fields: the search row with its text, erase and search
 * buttons and icon, a title, a divider, the two lists userAddressesRecyclerView and
 * addressRecycler, a no results text and a progress bar. inflate builds the screen from its layout
 * and passes the view to bind, which finds the eleven children by id in a fixed order and builds
 * the binding only when all are present; an absent one stops the search and raises an exception
 * naming it. Screens then drive the views through the public fields.
 */
package app.merci.features.rides.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import app.merci.taxi.core.R;

/**
 * Binding for the address screen: the search field, its controls, the suggestions and the saved addresses.
 */
public final class MciActivityAddressBinding implements ViewBinding {
	/**
	 * Typed LinearLayout because bind casts the root to it; getRoot is its only way out.
	 */
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ConstraintLayout contentLayout;

	@NonNull
	public final EditText editText;

	@NonNull
	public final ImageButton eraseTextButton;

	@NonNull
	public final ImageView searchIcon;

	@NonNull
	public final MaterialButton searchButton;

	@NonNull
	public final TextView titleText;

	/**
	 * A plain View, so any view class carrying the divider id is accepted.
	 */
	@NonNull
	public final View divider;

	/**
	 * Two lists with separate ids: code filling one must use its own field, as both hold a
	 * RecyclerView and the compiler cannot tell them apart.
	 */
	@NonNull
	public final RecyclerView userAddressesRecyclerView;

	@NonNull
	public final RecyclerView addressRecycler;

	@NonNull
	public final TextView noResultsTextView;

	@NonNull
	public final ProgressBar progressBar;

	private MciActivityAddressBinding(
		@NonNull final LinearLayout rootView,
		@NonNull final ConstraintLayout contentLayout,
		@NonNull final EditText editText,
		@NonNull final ImageButton eraseTextButton,
		@NonNull final ImageView searchIcon,
		@NonNull final MaterialButton searchButton,
		@NonNull final TextView titleText,
		@NonNull final View divider,
		@NonNull final RecyclerView userAddressesRecyclerView,
		@NonNull final RecyclerView addressRecycler,
		@NonNull final TextView noResultsTextView,
		@NonNull final ProgressBar progressBar
	) {
		this.rootView = rootView;
		this.contentLayout = contentLayout;
		this.editText = editText;
		this.eraseTextButton = eraseTextButton;
		this.searchIcon = searchIcon;
		this.searchButton = searchButton;
		this.titleText = titleText;
		this.divider = divider;
		this.userAddressesRecyclerView = userAddressesRecyclerView;
		this.addressRecycler = addressRecycler;
		this.noResultsTextView = noResultsTextView;
		this.progressBar = progressBar;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MciActivityAddressBinding inflate(@NonNull final LayoutInflater inflater) {
		// Same as passing no parent and false: no container supplies layout params and nothing is
		// attached.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static MciActivityAddressBinding inflate(
		@NonNull final LayoutInflater inflater,
		@Nullable final ViewGroup parent,
		final boolean attachToParent
	) {
		// Never attached by inflate, since that would return the parent instead of the screen and
		// bind needs the screen's own view; a given parent still supplies layout params.
		final View root = inflater.inflate(R.layout.mci_activity_address, parent, false);
		if (attachToParent) {
			// A null parent with attachToParent true throws NullPointerException here.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MciActivityAddressBinding bind(@NonNull final View rootView) {
		int id;
		// The first missing view is the one named in the exception.
		missingId: {
			// contentLayout is looked up first, so when both it and editText are absent the
			// exception names contentLayout.
			final ConstraintLayout contentLayout = rootView.findViewById(R.id.contentLayout);
			if (contentLayout == null) {
				id = R.id.contentLayout;
				break missingId;
			}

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

			final ImageView searchIcon = rootView.findViewById(R.id.searchIcon);
			if (searchIcon == null) {
				id = R.id.searchIcon;
				break missingId;
			}

			final MaterialButton searchButton = rootView.findViewById(R.id.searchButton);
			if (searchButton == null) {
				id = R.id.searchButton;
				break missingId;
			}

			final TextView titleText = rootView.findViewById(R.id.titleText);
			if (titleText == null) {
				id = R.id.titleText;
				break missingId;
			}

			// Any view with this id passes; the typed lookups above throw ClassCastException
			// instead when the found view is of another class.
			final View divider = rootView.findViewById(R.id.divider);
			if (divider == null) {
				id = R.id.divider;
				break missingId;
			}

			final RecyclerView userAddressesRecyclerView = rootView.findViewById(R.id.userAddressesRecyclerView);
			if (userAddressesRecyclerView == null) {
				id = R.id.userAddressesRecyclerView;
				break missingId;
			}

			final RecyclerView addressRecycler = rootView.findViewById(R.id.addressRecycler);
			if (addressRecycler == null) {
				id = R.id.addressRecycler;
				break missingId;
			}

			final TextView noResultsTextView = rootView.findViewById(R.id.noResultsTextView);
			if (noResultsTextView == null) {
				id = R.id.noResultsTextView;
				break missingId;
			}

			final ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
			if (progressBar == null) {
				id = R.id.progressBar;
				break missingId;
			}

			// Reached only after all eleven lookups returned views; a root other than a
			// LinearLayout still fails this cast with ClassCastException.
			return new MciActivityAddressBinding(
				(LinearLayout) rootView,
				contentLayout,
				editText,
				eraseTextButton,
				searchIcon,
				searchButton,
				titleText,
				divider,
				userAddressesRecyclerView,
				addressRecycler,
				noResultsTextView,
				progressBar
			);
		}
		// getResourceName gives the package:id/name form, for example ending in
		// id/noResultsTextView when that text is the first view absent.
		final String missingId = rootView.getResources().getResourceName(id);
		// The exception type is NullPointerException, so callers catching a missing view must
		// catch that class.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
