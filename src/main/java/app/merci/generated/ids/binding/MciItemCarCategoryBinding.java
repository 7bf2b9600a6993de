/*
 * Gives typed access to the three child views of one car category list item, so a list adapter can
 * set picture, name and price without searching the tree each time. Both inflate calls build the
 * mci_item_car_category layout and pass it to bind, which can also wrap an item view inflated some
 * other way. bind looks each child up in a fixed order and returns a binding only when all three
 * exist; otherwise it throws and names the first one not found. The binding holds no other state,
 * and getRoot returns the LinearLayout the item was built from.
 */
package app.merci.generated.ids.binding;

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
 * Binding for one car category in the ride request list: its picture, name and price.
 */
public final class MciItemCarCategoryBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageView categoryImageView;

	@NonNull
	public final TextView categoryTextView;

	@NonNull
	public final TextView priceTextView;

	/**
	 * Private, so any instance comes from bind, after all three views have been found non-null.
	 */
	private MciItemCarCategoryBinding(
		@NonNull final LinearLayout rootView,
		@NonNull final ImageView categoryImageView,
		@NonNull final TextView categoryTextView,
		@NonNull final TextView priceTextView
	) {
		this.rootView = rootView;
		this.categoryImageView = categoryImageView;
		this.categoryTextView = categoryTextView;
		this.priceTextView = priceTextView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MciItemCarCategoryBinding inflate(@NonNull final LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static MciItemCarCategoryBinding inflate(
		@NonNull final LayoutInflater inflater,
		@Nullable final ViewGroup parent,
		final boolean attachToParent
	) {
		// Passing parent with false lets the inflater take layout params from the parent without
		// adding the view; the view is added just below, and only when asked, so attachToParent
		// true needs a non-null parent.
		final View root = inflater.inflate(R.layout.mci_item_car_category, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MciItemCarCategoryBinding bind(@NonNull final View rootView) {
		int id;
		// The first missing view is the one named in the exception.
		missingId: {
			// Lookups run image, name, price; if both the image and the price views are absent,
			// only the image id reaches the exception.
			final ImageView categoryImageView = rootView.findViewById(R.id.categoryImageView);
			if (categoryImageView == null) {
				id = R.id.categoryImageView;
				break missingId;
			}

			final TextView categoryTextView = rootView.findViewById(R.id.categoryTextView);
			if (categoryTextView == null) {
				id = R.id.categoryTextView;
				break missingId;
			}

			final TextView priceTextView = rootView.findViewById(R.id.priceTextView);
			if (priceTextView == null) {
				id = R.id.priceTextView;
				break missingId;
			}

			// The item's root must itself be a LinearLayout, or this cast throws
			// ClassCastException before any binding exists.
			return new MciItemCarCategoryBinding(
				(LinearLayout) rootView,
				categoryImageView,
				categoryTextView,
				priceTextView
			);
		}
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
