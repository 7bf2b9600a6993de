/*
 * Binds the form check row's text, image and bottom line by id. inflate inflates without
 * attaching, adds the root to the parent on request, and hands it to bind. bind throws
 * NullPointerException with the resource name of the first id it cannot find.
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
 * Binding for the form check row: text, check image and bottom line.
 */
public final class MciComponentFormCheckBinding implements ViewBinding {
	@NonNull
	private final View rootView;

	@NonNull
	public final TextView textView;

	@NonNull
	public final ImageView imageView;

	@NonNull
	public final View bottomLine;

	private MciComponentFormCheckBinding(
		@NonNull final View rootView,
		@NonNull final TextView textView,
		@NonNull final ImageView imageView,
		@NonNull final View bottomLine
	) {
		this.rootView = rootView;
		this.textView = textView;
		this.imageView = imageView;
		this.bottomLine = bottomLine;
	}

	@Override
	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static MciComponentFormCheckBinding inflate(
		@NonNull LayoutInflater inflater,
		@Nullable ViewGroup parent,
		boolean attachToParent
	) {
		// Passing the parent lets it supply layout params; false keeps the inflater from adding
		// the view itself.
		View root = inflater.inflate(R.layout.mci_component_form_check, parent, false);
		if (attachToParent) {
			// With attachToParent true, parent must not be null, or this throws
			// NullPointerException.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MciComponentFormCheckBinding bind(@NonNull View root) {
		// Each lookup stores its id first, so the throw below reports the one that failed.
		int id;
		id = R.id.textView;
		TextView textView = root.findViewById(id);
		if (textView != null) {
			id = R.id.imageView;
			ImageView imageView = root.findViewById(id);
			if (imageView != null) {
				id = R.id.bottomLine;
				View bottomLine = root.findViewById(id);
				if (bottomLine != null) {
					return new MciComponentFormCheckBinding(root, textView, imageView, bottomLine);
				}
			}
		}
		// Turns the numeric id into its full resource name for the message.
		String name = root.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(name));
	}
}
