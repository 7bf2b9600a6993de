/*
 * Gives a saved address list item's code typed access to its icon, title, description and delete
 * button, so an adapter can fill the texts and attach a click listener without searching the tree.
 * Both inflate calls build the mci_item_user_address layout and pass it to bind, and bind can also
 * wrap a row view built elsewhere. bind looks up the four children in a fixed order and returns a
 * binding only when all four exist; otherwise it throws naming the first missing one.
 */
package app.merci.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.merci.taxi.core.R;

/**
 * Binding for one saved address: its icon, title, description and delete button.
 */
public final class UserAddressItemBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageView iconImageView;

	@NonNull
	public final TextView titleTextView;

	@NonNull
	public final TextView descTextView;

	@NonNull
	public final ImageButton deleteButton;

	/**
	 * Private, so instances come only from bind, after all four views have been found.
	 */
	private UserAddressItemBinding(
		@NonNull final LinearLayout rootView,
		@NonNull final ImageView iconImageView,
		@NonNull final TextView titleTextView,
		@NonNull final TextView descTextView,
		@NonNull final ImageButton deleteButton
	) {
		this.rootView = rootView;
		this.iconImageView = iconImageView;
		this.titleTextView = titleTextView;
		this.descTextView = descTextView;
		this.deleteButton = deleteButton;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static UserAddressItemBinding inflate(@NonNull final LayoutInflater inflater) {
		// Without a parent the row has no layout params from a list and is not attached; the
		// caller must add it somewhere.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static UserAddressItemBinding inflate(
		@NonNull final LayoutInflater inflater,
		@Nullable final ViewGroup parent,
		final boolean attachToParent
	) {
		// The parent, when given, only provides layout params; attaching happens below, so
		// attachToParent true with a null parent fails at addView.
		final View root = inflater.inflate(R.layout.mci_item_user_address, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static UserAddressItemBinding bind(@NonNull final View rootView) {
		// Set on each break path, so after the block it always names the view that was not found.
		int id;
		// The first missing view is the one named in the exception.
		missingId: {
			// R.id.iconImageView is the same id the address suggestion binding uses; findViewById
			// searches only below rootView, so each row finds its own icon.
			final ImageView iconImageView = rootView.findViewById(R.id.iconImageView);
			if (iconImageView == null) {
				id = R.id.iconImageView;
				break missingId;
			}

			final TextView titleTextView = rootView.findViewById(R.id.titleTextView);
			if (titleTextView == null) {
				id = R.id.titleTextView;
				break missingId;
			}

			final TextView descTextView = rootView.findViewById(R.id.descTextView);
			if (descTextView == null) {
				id = R.id.descTextView;
				break missingId;
			}

			// Looked up last, so a row missing both its title and its delete button reports only
			// the title.
			final ImageButton deleteButton = rootView.findViewById(R.id.deleteButton);
			if (deleteButton == null) {
				id = R.id.deleteButton;
				break missingId;
			}

			// The row's root must be a LinearLayout, or this cast throws ClassCastException.
			return new UserAddressItemBinding(
				(LinearLayout) rootView,
				iconImageView,
				titleTextView,
				descTextView,
				deleteButton
			);
		}
		// The binding is never half built: either all four fields are set or this throws and no
		// instance is created.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
