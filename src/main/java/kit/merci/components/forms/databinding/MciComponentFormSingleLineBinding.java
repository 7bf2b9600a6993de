/*
 * Gives typed access to the mci_component_form_single_line layout: titleView, subtitleView and
 * bottomLine, with no top line. TwoLinesFormComponent inflates it attached to itself and writes
 * its two texts through titleView and subtitleView. bind requires all three views and throws for
 * the first one missing, checking in that order.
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
 * Binding for the single line form row: title and subtitle over a bottom line.
 */
public final class MciComponentFormSingleLineBinding implements ViewBinding {
	@NonNull
	private final View rootView;

	@NonNull
	public final TextView titleView;

	@NonNull
	public final TextView subtitleView;

	@NonNull
	public final View bottomLine;

	/**
	 * Only bind calls this, after every lookup has returned a view.
	 */
	private MciComponentFormSingleLineBinding(
		@NonNull final View rootView,
		@NonNull final TextView titleView,
		@NonNull final TextView subtitleView,
		@NonNull final View bottomLine
	) {
		this.rootView = rootView;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
		this.bottomLine = bottomLine;
	}

	@Override
	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static MciComponentFormSingleLineBinding inflate(
		@NonNull LayoutInflater inflater,
		@Nullable ViewGroup parent,
		boolean attachToParent
	) {
		// Attach is false, so the parent supplies layout params only; the addView below decides
		// whether the root is added.
		View root = inflater.inflate(R.layout.mci_component_form_single_line, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MciComponentFormSingleLineBinding bind(@NonNull View root) {
		// id follows each lookup, so the failure path below knows which view it was looking for.
		int id;
		id = R.id.titleView;
		TextView titleView = root.findViewById(id);
		if (titleView != null) {
			id = R.id.subtitleView;
			TextView subtitleView = root.findViewById(id);
			if (subtitleView != null) {
				id = R.id.bottomLine;
				View bottomLine = root.findViewById(id);
				if (bottomLine != null) {
					return new MciComponentFormSingleLineBinding(root, titleView, subtitleView, bottomLine);
				}
			}
		}
		// With titleView present and subtitleView absent, the message names subtitleView.
		// bottomLine is not looked up in that case.
		String name = root.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(name));
	}
}
