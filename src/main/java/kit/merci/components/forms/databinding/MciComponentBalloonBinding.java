/*
 * Binds the balloon component's five views by id. inflate inflates without attaching, adds the
 * root to the parent if asked, then calls bind. bind checks the ids in nested order and throws
 * NullPointerException naming the id whose lookup failed.
 */
package kit.merci.components.forms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import kit.merci.components.forms.R;

/**
 * Binding for the balloon component: body and cone images, title, subtitle and a text button.
 */
public final class MciComponentBalloonBinding implements ViewBinding {
	@NonNull
	private final View rootView;

	@NonNull
	public final ImageView back;

	@NonNull
	public final ImageView balloon;

	@NonNull
	public final TextView titleView;

	@NonNull
	public final TextView subtitleView;

	@NonNull
	public final MaterialButton button;

	private MciComponentBalloonBinding(
		@NonNull final View rootView,
		@NonNull final ImageView back,
		@NonNull final ImageView balloon,
		@NonNull final TextView titleView,
		@NonNull final TextView subtitleView,
		@NonNull final MaterialButton button
	) {
		this.rootView = rootView;
		this.back = back;
		this.balloon = balloon;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
		this.button = button;
	}

	@Override
	@NonNull
	public View getRoot() {
		return rootView;
	}

	/**
	 * With attachToParent the layout is added to the parent, and the binding's root is the
	 * inflated layout itself.
	 */
	@NonNull
	public static MciComponentBalloonBinding inflate(
		@NonNull LayoutInflater inflater,
		@Nullable ViewGroup parent,
		boolean attachToParent
	) {
		// The parent, if any, only supplies layout params here; any adding happens next, by hand.
		View root = inflater.inflate(R.layout.mci_component_balloon, parent, false);
		if (attachToParent) {
			// attachToParent requires a parent: with a null parent this call throws
			// NullPointerException.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MciComponentBalloonBinding bind(@NonNull View root) {
		// id always holds the id being looked up, so after a failed lookup it names the missing
		// view.
		int id = R.id.back;
		ImageView back = root.findViewById(id);
		if (back != null) {
			id = R.id.balloon;
			ImageView balloon = root.findViewById(id);
			if (balloon != null) {
				id = R.id.titleView;
				TextView titleView = root.findViewById(id);
				if (titleView != null) {
					id = R.id.subtitleView;
					TextView subtitleView = root.findViewById(id);
					if (subtitleView != null) {
						id = R.id.button;
						MaterialButton button = root.findViewById(id);
						if (button != null) {
							// Reached only when all five lookups found a view.
							return new MciComponentBalloonBinding(root, back, balloon, titleView, subtitleView, button);
						}
					}
				}
			}
		}
		// getResourceName gives the package:type/entry form of the id; it throws
		// Resources.NotFoundException if these resources do not know the id.
		String name = root.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(name));
	}
}
