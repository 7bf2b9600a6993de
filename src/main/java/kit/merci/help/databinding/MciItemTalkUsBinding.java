/*
 * Gives typed access to the mci_item_talk_us layout: secondIcon, tvTitle and divider. inflate
 * builds the layout and passes the root to bind. bind looks up the views in that order and returns
 * the binding only when all three are found.
 */
package kit.merci.help.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import kit.merci.help.R;

/**
 * Binding for a contact row of the help screen: icon, title and divider.
 */
public final class MciItemTalkUsBinding implements ViewBinding {
	@NonNull
	private final View rootView;

	@NonNull
	public final ImageView secondIcon;

	@NonNull
	public final TextView tvTitle;

	@NonNull
	public final View divider;

	/**
	 * Called only from bind, with every view already checked.
	 */
	private MciItemTalkUsBinding(
		@NonNull final View rootView,
		@NonNull final ImageView secondIcon,
		@NonNull final TextView tvTitle,
		@NonNull final View divider
	) {
		this.rootView = rootView;
		this.secondIcon = secondIcon;
		this.tvTitle = tvTitle;
		this.divider = divider;
	}

	@Override
	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static MciItemTalkUsBinding inflate(
		@NonNull LayoutInflater inflater,
		@Nullable ViewGroup parent,
		boolean attachToParent
	) {
		// The parent supplies layout params only; the root is added below only when attachToParent
		// is true.
		View root = inflater.inflate(R.layout.mci_item_talk_us, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MciItemTalkUsBinding bind(@NonNull View root) {
		// id tracks the view currently being looked up, so the error names the first one missing.
		int id;
		id = R.id.secondIcon;
		ImageView secondIcon = root.findViewById(id);
		if (secondIcon != null) {
			id = R.id.tvTitle;
			TextView tvTitle = root.findViewById(id);
			if (tvTitle != null) {
				id = R.id.divider;
				View divider = root.findViewById(id);
				if (divider != null) {
					return new MciItemTalkUsBinding(root, secondIcon, tvTitle, divider);
				}
			}
		}
		// If secondIcon is missing, tvTitle and divider are never looked up, and the message names
		// secondIcon.
		String name = root.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(name));
	}
}
