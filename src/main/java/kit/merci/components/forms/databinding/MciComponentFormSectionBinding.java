/*
 * Gives typed access to the three views of the mci_component_form_section layout. inflate builds
 * the layout and passes its root to bind. bind finds each required view by id under that root and
 * returns the binding, or throws if any view is missing.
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
 * Binding for the form section: a text between two lines.
 */
public final class MciComponentFormSectionBinding implements ViewBinding {
	@NonNull
	private final View rootView;

	@NonNull
	public final View topLine;

	@NonNull
	public final TextView textView;

	@NonNull
	public final View bottomLine;

	/**
	 * Private, so every instance comes from bind, after it has checked that all three views exist.
	 */
	private MciComponentFormSectionBinding(
		@NonNull final View rootView,
		@NonNull final View topLine,
		@NonNull final TextView textView,
		@NonNull final View bottomLine
	) {
		this.rootView = rootView;
		this.topLine = topLine;
		this.textView = textView;
		this.bottomLine = bottomLine;
	}

	@Override
	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static MciComponentFormSectionBinding inflate(
		@NonNull LayoutInflater inflater,
		@Nullable ViewGroup parent,
		boolean attachToParent
	) {
		// Inflates with attach set to false, so the parent only supplies layout params. The
		// addView below attaches the root when asked, and bind gets the same root either way.
		View root = inflater.inflate(R.layout.mci_component_form_section, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MciComponentFormSectionBinding bind(@NonNull View root) {
		// id always holds the id last looked up, so the error below names the view that was not
		// found.
		int id;
		id = R.id.topLine;
		View topLine = root.findViewById(id);
		if (topLine != null) {
			id = R.id.textView;
			TextView textView = root.findViewById(id);
			if (textView != null) {
				id = R.id.bottomLine;
				View bottomLine = root.findViewById(id);
				if (bottomLine != null) {
					return new MciComponentFormSectionBinding(root, topLine, textView, bottomLine);
				}
			}
		}
		// Lookups stop at the first null. If topLine exists but textView does not, the message
		// names textView, even when bottomLine is missing too.
		String name = root.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(name));
	}
}
