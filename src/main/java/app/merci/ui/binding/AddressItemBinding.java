/*
 * Gives an address suggestion list item's code typed access to its icon, name and address views,
 * so an adapter can fill them without repeated lookups. The two inflate calls build the
 * mci_item_address layout and pass it to bind, and bind can also wrap an item view built
 * elsewhere. bind finds the three children in a fixed order and returns a binding only if all are
 * present; otherwise it throws naming the first one missing.
 */
package app.merci.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.merci.taxi.core.R;

/**
 * Binding for one address suggestion: its icon, name and address.
 */
public final class AddressItemBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageView iconImageView;

	@NonNull
	public final TextView nameTextView;

	@NonNull
	public final TextView addressTextView;

	/**
	 * Private, so every instance comes from bind with all three views non-null.
	 */
	private AddressItemBinding(
		@NonNull final LinearLayout rootView,
		@NonNull final ImageView iconImageView,
		@NonNull final TextView nameTextView,
		@NonNull final TextView addressTextView
	) {
		this.rootView = rootView;
		this.iconImageView = iconImageView;
		this.nameTextView = nameTextView;
		this.addressTextView = addressTextView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static AddressItemBinding inflate(@NonNull final LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static AddressItemBinding inflate(
		@NonNull final LayoutInflater inflater,
		@Nullable final ViewGroup parent,
		final boolean attachToParent
	) {
		// The parent only supplies layout params to the inflater here; attaching is done below, so
		// attachToParent true needs a non-null parent.
		final View root = inflater.inflate(R.layout.mci_item_address, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static AddressItemBinding bind(@NonNull final View rootView) {
		// Written only on a break path, so it always names the missing view when the code after
		// the block runs.
		int id;
		// The first missing view is the one named in the exception.
		missingId: {
			// Searched in order icon, name, address; with only addressTextView missing, both
			// earlier lookups succeed and the message names addressTextView.
			final ImageView iconImageView = rootView.findViewById(R.id.iconImageView);
			if (iconImageView == null) {
				id = R.id.iconImageView;
				break missingId;
			}

			final TextView nameTextView = rootView.findViewById(R.id.nameTextView);
			if (nameTextView == null) {
				id = R.id.nameTextView;
				break missingId;
			}

			final TextView addressTextView = rootView.findViewById(R.id.addressTextView);
			if (addressTextView == null) {
				id = R.id.addressTextView;
				break missingId;
			}

			// The item's root must be a LinearLayout, or this cast throws ClassCastException.
			return new AddressItemBinding(
				(LinearLayout) rootView,
				iconImageView,
				nameTextView,
				addressTextView
			);
		}
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
