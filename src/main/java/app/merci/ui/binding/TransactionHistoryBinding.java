/*
 * Gives the ride history screen's code typed access to its history list, the empty message shown
 * beside it and the progress bar. Both inflate calls build the mci_activity_transaction_history
 * layout and hand it to bind, and bind alone can wrap a view tree created elsewhere. bind looks up
 * the three children in a fixed order and returns a binding only when all are found; the first
 * missing one is named in the exception. Which of the three is visible at a time is left to the
 * screen code, since the binding holds only the views.
 */
package app.merci.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.merci.taxi.core.R;

/**
 * Binding for the ride history screen: the list, its empty message and the progress bar.
 */
public final class TransactionHistoryBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final RecyclerView historyRecyclerView;

	@NonNull
	public final TextView historyEmptyTextView;

	@NonNull
	public final ProgressBar progressBar;

	/**
	 * Private, so a binding only exists after bind has found all three views.
	 */
	private TransactionHistoryBinding(
		@NonNull final FrameLayout rootView,
		@NonNull final RecyclerView historyRecyclerView,
		@NonNull final TextView historyEmptyTextView,
		@NonNull final ProgressBar progressBar
	) {
		this.rootView = rootView;
		this.historyRecyclerView = historyRecyclerView;
		this.historyEmptyTextView = historyEmptyTextView;
		this.progressBar = progressBar;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static TransactionHistoryBinding inflate(@NonNull final LayoutInflater inflater) {
		// Inflating with no parent gives the root no container layout params and leaves it
		// unattached, as a screen's content view.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static TransactionHistoryBinding inflate(
		@NonNull final LayoutInflater inflater,
		@Nullable final ViewGroup parent,
		final boolean attachToParent
	) {
		// A given parent only supplies layout params to the inflater; the view is attached below,
		// and only when asked, so attachToParent true needs a non-null parent.
		final View root = inflater.inflate(R.layout.mci_activity_transaction_history, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static TransactionHistoryBinding bind(@NonNull final View rootView) {
		// Assigned only before a break, so it always holds the id of the absent view once control
		// leaves the block.
		int id;
		// The first missing view is the one named in the exception.
		missingId: {
			// Checked in order list, empty text, progress bar; if the list and the progress bar
			// are both missing, only the list id is reported.
			final RecyclerView historyRecyclerView = rootView.findViewById(R.id.historyRecyclerView);
			if (historyRecyclerView == null) {
				id = R.id.historyRecyclerView;
				break missingId;
			}

			final TextView historyEmptyTextView = rootView.findViewById(R.id.historyEmptyTextView);
			if (historyEmptyTextView == null) {
				id = R.id.historyEmptyTextView;
				break missingId;
			}

			final ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
			if (progressBar == null) {
				id = R.id.progressBar;
				break missingId;
			}

			// Reached only when all three views are found; the root must itself be a FrameLayout,
			// or the cast throws ClassCastException.
			return new TransactionHistoryBinding(
				(FrameLayout) rootView,
				historyRecyclerView,
				historyEmptyTextView,
				progressBar
			);
		}
		// getResourceName turns the int id into package:type/name, so a missing
		// historyEmptyTextView yields a message ending in id/historyEmptyTextView.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
