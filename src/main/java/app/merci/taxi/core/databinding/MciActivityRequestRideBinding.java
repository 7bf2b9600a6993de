/*
 * Gives the ride request screen's code typed access to its fourteen child views, from pinView and
 * callButton to the car list, the two choose buttons and the progress bar, with no lookups after
 * creation. Both inflate calls build the mci_activity_request_ride layout and hand the result to
 * bind, and bind alone can wrap a view tree built elsewhere. bind searches for each child in a
 * fixed order and returns a binding only when every one is found; otherwise it throws naming the
 * first missing one. Apart from the views themselves, the binding holds no state.
 */
package app.merci.taxi.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.merci.taxi.core.R;

/**
 * Binding for the ride request screen: the map, the trip fields, the car categories and the loading overlay.
 */
public final class MciActivityRequestRideBinding implements ViewBinding {
	/**
	 * Kept private; callers reach it through getRoot, the one method ViewBinding requires.
	 */
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final ImageView pinView;

	@NonNull
	public final FloatingActionButton callButton;

	@NonNull
	public final LinearLayout detailsLayout;

	@NonNull
	public final LinearLayout originDestinationContainer;

	@NonNull
	public final TextView originTextView;

	@NonNull
	public final View dividerView;

	@NonNull
	public final TextView destinationTextView;

	@NonNull
	public final View separator;

	@NonNull
	public final MaterialButton chooseCarButton;

	@NonNull
	public final LinearLayout carsContainer;

	@NonNull
	public final RecyclerView carsRecyclerView;

	@NonNull
	public final MaterialButton choosePaymentButton;

	@NonNull
	public final ImageView greyImageView;

	@NonNull
	public final ProgressBar progressBar;

	/**
	 * Private, so a binding never exists with a null view: only bind calls this, and only after
	 * all fourteen checks pass.
	 */
	private MciActivityRequestRideBinding(
		@NonNull final FrameLayout rootView,
		@NonNull final ImageView pinView,
		@NonNull final FloatingActionButton callButton,
		@NonNull final LinearLayout detailsLayout,
		@NonNull final LinearLayout originDestinationContainer,
		@NonNull final TextView originTextView,
		@NonNull final View dividerView,
		@NonNull final TextView destinationTextView,
		@NonNull final View separator,
		@NonNull final MaterialButton chooseCarButton,
		@NonNull final LinearLayout carsContainer,
		@NonNull final RecyclerView carsRecyclerView,
		@NonNull final MaterialButton choosePaymentButton,
		@NonNull final ImageView greyImageView,
		@NonNull final ProgressBar progressBar
	) {
		this.rootView = rootView;
		this.pinView = pinView;
		this.callButton = callButton;
		this.detailsLayout = detailsLayout;
		this.originDestinationContainer = originDestinationContainer;
		this.originTextView = originTextView;
		this.dividerView = dividerView;
		this.destinationTextView = destinationTextView;
		this.separator = separator;
		this.chooseCarButton = chooseCarButton;
		this.carsContainer = carsContainer;
		this.carsRecyclerView = carsRecyclerView;
		this.choosePaymentButton = choosePaymentButton;
		this.greyImageView = greyImageView;
		this.progressBar = progressBar;
	}

	/**
	 * Returns the FrameLayout stored by bind; no lookup happens here, so repeated calls give the
	 * same view.
	 */
	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MciActivityRequestRideBinding inflate(@NonNull final LayoutInflater inflater) {
		// With no parent the root gets no layout params from a container and is not attached
		// anywhere; the caller places it, for example as a screen's content.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static MciActivityRequestRideBinding inflate(
		@NonNull final LayoutInflater inflater,
		@Nullable final ViewGroup parent,
		final boolean attachToParent
	) {
		// Passing parent with false lets the inflater build layout params from it without adding
		// the view; adding is done separately below, so attachToParent true needs a non-null
		// parent.
		final View root = inflater.inflate(R.layout.mci_activity_request_ride, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MciActivityRequestRideBinding bind(@NonNull final View rootView) {
		// Assigned only on the break paths, so after the labelled block it always holds the id of
		// the view that was not found.
		int id;
		// The first missing view is the one named in the exception.
		missingId: {
			// Lookups follow field order; with pinView present but callButton absent, the search
			// stops at callButton and the later twelve views are never looked up.
			final ImageView pinView = rootView.findViewById(R.id.pinView);
			if (pinView == null) {
				id = R.id.pinView;
				break missingId;
			}

			final FloatingActionButton callButton = rootView.findViewById(R.id.callButton);
			if (callButton == null) {
				id = R.id.callButton;
				break missingId;
			}

			final LinearLayout detailsLayout = rootView.findViewById(R.id.detailsLayout);
			if (detailsLayout == null) {
				id = R.id.detailsLayout;
				break missingId;
			}

			final LinearLayout originDestinationContainer = rootView.findViewById(R.id.originDestinationContainer);
			if (originDestinationContainer == null) {
				id = R.id.originDestinationContainer;
				break missingId;
			}

			final TextView originTextView = rootView.findViewById(R.id.originTextView);
			if (originTextView == null) {
				id = R.id.originTextView;
				break missingId;
			}

			final View dividerView = rootView.findViewById(R.id.dividerView);
			if (dividerView == null) {
				id = R.id.dividerView;
				break missingId;
			}

			final TextView destinationTextView = rootView.findViewById(R.id.destinationTextView);
			if (destinationTextView == null) {
				id = R.id.destinationTextView;
				break missingId;
			}

			final View separator = rootView.findViewById(R.id.separator);
			if (separator == null) {
				id = R.id.separator;
				break missingId;
			}

			final MaterialButton chooseCarButton = rootView.findViewById(R.id.chooseCarButton);
			if (chooseCarButton == null) {
				id = R.id.chooseCarButton;
				break missingId;
			}

			final LinearLayout carsContainer = rootView.findViewById(R.id.carsContainer);
			if (carsContainer == null) {
				id = R.id.carsContainer;
				break missingId;
			}

			final RecyclerView carsRecyclerView = rootView.findViewById(R.id.carsRecyclerView);
			if (carsRecyclerView == null) {
				id = R.id.carsRecyclerView;
				break missingId;
			}

			final MaterialButton choosePaymentButton = rootView.findViewById(R.id.choosePaymentButton);
			if (choosePaymentButton == null) {
				id = R.id.choosePaymentButton;
				break missingId;
			}

			final ImageView greyImageView = rootView.findViewById(R.id.greyImageView);
			if (greyImageView == null) {
				id = R.id.greyImageView;
				break missingId;
			}

			final ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
			if (progressBar == null) {
				id = R.id.progressBar;
				break missingId;
			}

			// Reached only when all fourteen lookups succeed; the root must itself be a
			// FrameLayout, or this cast throws ClassCastException.
			return new MciActivityRequestRideBinding(
				(FrameLayout) rootView,
				pinView,
				callButton,
				detailsLayout,
				originDestinationContainer,
				originTextView,
				dividerView,
				destinationTextView,
				separator,
				chooseCarButton,
				carsContainer,
				carsRecyclerView,
				choosePaymentButton,
				greyImageView,
				progressBar
			);
		}
		// getResourceName gives the id in package:type/name form, so a missing carsRecyclerView
		// yields a message ending in id/carsRecyclerView.
		final String missingId = rootView.getResources().getResourceName(id);
		// No half-built binding escapes: either every field is set or this throws and no instance
		// is created.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
