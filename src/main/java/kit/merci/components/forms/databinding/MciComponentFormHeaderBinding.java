/*
 * Binds the form header's six views by id. inflate inflates against the parent without attaching,
 * adds the root when asked, and passes it to bind. bind checks the six ids in declaration order.
 * It either builds the binding from all of them or throws NullPointerException naming the id that
 * failed.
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

import kit.merci.components.forms.R;

/**
 * Binding for the form header: icons, title, subtitle, auxiliary text and line.
 */
public final class MciComponentFormHeaderBinding implements ViewBinding {
	@NonNull
	private final View rootView;

	@NonNull
	public final ImageView leftIconView;

	@NonNull
	public final TextView titleView;

	@NonNull
	public final TextView subtitleView;

	@NonNull
	public final TextView auxiliaryTextView;

	@NonNull
	public final ImageView chevronView;

	@NonNull
	public final View line;

	private MciComponentFormHeaderBinding(
		@NonNull final View rootView,
		@NonNull final ImageView leftIconView,
		@NonNull final TextView titleView,
		@NonNull final TextView subtitleView,
		@NonNull final TextView auxiliaryTextView,
		@NonNull final ImageView chevronView,
		@NonNull final View line
	) {
		this.rootView = rootView;
		this.leftIconView = leftIconView;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
		this.auxiliaryTextView = auxiliaryTextView;
		this.chevronView = chevronView;
		this.line = line;
	}

	@Override
	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static MciComponentFormHeaderBinding inflate(
		@NonNull LayoutInflater inflater,
		@Nullable ViewGroup parent,
		boolean attachToParent
	) {
		// The parent only gives layout params here; false keeps the inflater from adding the view.
		View root = inflater.inflate(R.layout.mci_component_form_header, parent, false);
		if (attachToParent) {
			// attachToParent with a null parent throws NullPointerException here.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MciComponentFormHeaderBinding bind(@NonNull View root) {
		// id is set before each lookup, so it still holds the failing id when the nesting is left.
		int id;
		id = R.id.leftIconView;
		ImageView leftIconView = root.findViewById(id);
		if (leftIconView != null) {
			id = R.id.titleView;
			TextView titleView = root.findViewById(id);
			if (titleView != null) {
				id = R.id.subtitleView;
				TextView subtitleView = root.findViewById(id);
				if (subtitleView != null) {
					id = R.id.auxiliaryTextView;
					TextView auxiliaryTextView = root.findViewById(id);
					if (auxiliaryTextView != null) {
						id = R.id.chevronView;
						ImageView chevronView = root.findViewById(id);
						if (chevronView != null) {
							id = R.id.line;
							View line = root.findViewById(id);
							if (line != null) {
								// Reached only when all six lookups returned a view; the root is
								// the view passed in, of any type.
								return new MciComponentFormHeaderBinding(root, leftIconView, titleView, subtitleView, auxiliaryTextView, chevronView, line);
							}
						}
					}
				}
			}
		}
		// Turns the id into its package:type/entry resource name for the exception message.
		String name = root.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(name));
	}
}
