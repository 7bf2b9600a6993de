/*
 * Ties the history row layout's three text views to typed fields. inflate builds the row from its
 * layout and hands the view to bind, which looks up each child by id and returns the binding only
 * when all three are found; otherwise it throws, naming the first absent id. Callers then fill the
 * row through the public fields.
 */
package app.merci.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.merci.core.ui.R;

/**
 * Binding for one past ride in the history list: title, date and amount.
 */
public final class MciItemTransactionHistoryBinding implements ViewBinding {
	/**
	 * Private and handed out only by getRoot; typed LinearLayout because bind casts the root to
	 * that class.
	 */
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView titleTextView;

	@NonNull
	public final TextView dateTextView;

	@NonNull
	public final TextView amountTextView;

	private MciItemTransactionHistoryBinding(
		@NonNull final LinearLayout rootView,
		@NonNull final TextView titleTextView,
		@NonNull final TextView dateTextView,
		@NonNull final TextView amountTextView
	) {
		this.rootView = rootView;
		this.titleTextView = titleTextView;
		this.dateTextView = dateTextView;
		this.amountTextView = amountTextView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MciItemTransactionHistoryBinding inflate(@NonNull final LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static MciItemTransactionHistoryBinding inflate(
		@NonNull final LayoutInflater inflater,
		@Nullable final ViewGroup parent,
		final boolean attachToParent
	) {
		// Inflated unattached even when a parent is given, so root is the row itself rather than
		// the parent and bind searches the right tree; a given parent still supplies layout
		// params.
		final View root = inflater.inflate(R.layout.mci_item_transaction_history, parent, false);
		if (attachToParent) {
			// With attachToParent true the parent must not be null, or this call throws
			// NullPointerException.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MciItemTransactionHistoryBinding bind(@NonNull final View rootView) {
		int id;
		// The first missing view is the one named in the exception.
		missingId: {
			final TextView titleTextView = rootView.findViewById(R.id.titleTextView);
			if (titleTextView == null) {
				id = R.id.titleTextView;
				break missingId;
			}

			// Lookup order decides the message: with titleTextView found and dateTextView absent,
			// id becomes R.id.dateTextView and the amount lookup never runs.
			final TextView dateTextView = rootView.findViewById(R.id.dateTextView);
			if (dateTextView == null) {
				id = R.id.dateTextView;
				break missingId;
			}

			final TextView amountTextView = rootView.findViewById(R.id.amountTextView);
			if (amountTextView == null) {
				id = R.id.amountTextView;
				break missingId;
			}

			// Reached only after all three lookups succeeded; a root that is not a LinearLayout
			// still fails this cast with ClassCastException.
			return new MciItemTransactionHistoryBinding(
				(LinearLayout) rootView,
				titleTextView,
				dateTextView,
				amountTextView
			);
		}
		// getResourceName gives the package:id/name form, so the message ends in id/dateTextView
		// in the case above rather than showing a bare number.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
