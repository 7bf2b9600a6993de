/*
 * Binds the profile screen's views. inflate builds the layout with no parent and passes it to
 * bind. bind looks up the content layout and the overlay by id, and throws NullPointerException if
 * either is absent. The root must be a ConstraintLayout, since bind casts it without a check.
 */
package kit.merci.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import kit.merci.auth.R;

/**
 * Binding for the profile screen: the content and the overlay that covers it.
 */
public final class MciActivityProfileBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final FrameLayout contentLayout;

	@NonNull
	public final View fullscreenOverlayView;

	private MciActivityProfileBinding(
		@NonNull final ConstraintLayout rootView,
		@NonNull final FrameLayout contentLayout,
		@NonNull final View fullscreenOverlayView
	) {
		this.rootView = rootView;
		this.contentLayout = contentLayout;
		this.fullscreenOverlayView = fullscreenOverlayView;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MciActivityProfileBinding inflate(@NonNull final LayoutInflater inflater) {
		// With a null parent the inflated view is attached nowhere, and the layout params of its
		// root tag are not applied; the caller adds getRoot to a window.
		return bind(inflater.inflate(R.layout.mci_activity_profile, null, false));
	}

	@NonNull
	public static MciActivityProfileBinding bind(@NonNull final View rootView) {
		int id;
		// The first missing view is the one named in the exception.
		missingId: {
			final FrameLayout contentLayout = rootView.findViewById(R.id.contentLayout);
			if (contentLayout == null) {
				id = R.id.contentLayout;
				break missingId;
			}

			final View fullscreenOverlayView = rootView.findViewById(R.id.fullscreenOverlayView);
			if (fullscreenOverlayView == null) {
				id = R.id.fullscreenOverlayView;
				break missingId;
			}

			return new MciActivityProfileBinding(
				(ConstraintLayout) rootView,
				contentLayout,
				fullscreenOverlayView
			);
		}
		// getResourceName turns the numeric id into its package:type/entry name for the message.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
