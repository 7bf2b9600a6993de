/*
 * Gives typed access to the mci_item_call layout, whose only required view is the
 * FormHeaderComponent with id header. inflate builds the layout and hands the root to bind. bind
 * returns the binding if the header is found and throws otherwise.
 */
package kit.merci.help.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import kit.merci.components.forms.ui.FormHeaderComponent;
import kit.merci.help.R;

/**
 * Binding for a phone number row of the call-us screen: its header.
 */
public final class MciItemCallBinding implements ViewBinding {
	@NonNull
	private final View rootView;

	@NonNull
	public final FormHeaderComponent header;

	/**
	 * Private, so instances come only from bind after the header has been found.
	 */
	private MciItemCallBinding(@NonNull final View rootView, @NonNull final FormHeaderComponent header) {
		this.rootView = rootView;
		this.header = header;
	}

	@Override
	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static MciItemCallBinding inflate(
		@NonNull LayoutInflater inflater,
		@Nullable ViewGroup parent,
		boolean attachToParent
	) {
		// Passing false keeps the parent for layout params only; attaching is left to the addView
		// below.
		View root = inflater.inflate(R.layout.mci_item_call, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MciItemCallBinding bind(@NonNull View root) {
		int id = R.id.header;
		FormHeaderComponent header = root.findViewById(id);
		if (header != null) {
			return new MciItemCallBinding(root, header);
		}
		// Only reached when header is missing; the message then names that id.
		String name = root.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(name));
	}
}
