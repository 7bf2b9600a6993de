/*
 * Gives typed access to the six views of the mci_component_form_simple layout: topLine, iconView,
 * titleView, subtitleView, helperTextView and bottomLine. inflate builds the layout and hands the
 * root to bind, which checks them in that order. bind returns a binding only when all six are
 * found and throws for the first one that is absent.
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
 * Binding for the simple form row: icon, title, subtitle and helper text between two lines.
 */
public final class MciComponentFormSimpleBinding implements ViewBinding {
	/**
	 * The root that inflate or bind received; getRoot returns it so callers can attach it or use
	 * it as content.
	 */
	@NonNull
	private final View rootView;

	@NonNull
	public final View topLine;

	@NonNull
	public final ImageView iconView;

	@NonNull
	public final TextView titleView;

	@NonNull
	public final TextView subtitleView;

	@NonNull
	public final TextView helperTextView;

	@NonNull
	public final View bottomLine;

	/**
	 * Reached only from bind, once each of the six views has been found.
	 */
	private MciComponentFormSimpleBinding(
		@NonNull final View rootView,
		@NonNull final View topLine,
		@NonNull final ImageView iconView,
		@NonNull final TextView titleView,
		@NonNull final TextView subtitleView,
		@NonNull final TextView helperTextView,
		@NonNull final View bottomLine
	) {
		this.rootView = rootView;
		this.topLine = topLine;
		this.iconView = iconView;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
		this.helperTextView = helperTextView;
		this.bottomLine = bottomLine;
	}

	@Override
	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static MciComponentFormSimpleBinding inflate(
		@NonNull LayoutInflater inflater,
		@Nullable ViewGroup parent,
		boolean attachToParent
	) {
		// The parent only provides layout params here. Attaching happens through addView, so the
		// root passed to bind is the same whether or not attachToParent is set.
		View root = inflater.inflate(R.layout.mci_component_form_simple, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MciComponentFormSimpleBinding bind(@NonNull View root) {
		// Each lookup runs only after the previous one succeeded, and id is updated before each
		// lookup to track the view being searched for.
		int id;
		id = R.id.topLine;
		View topLine = root.findViewById(id);
		if (topLine != null) {
			id = R.id.iconView;
			ImageView iconView = root.findViewById(id);
			if (iconView != null) {
				id = R.id.titleView;
				TextView titleView = root.findViewById(id);
				if (titleView != null) {
					id = R.id.subtitleView;
					TextView subtitleView = root.findViewById(id);
					if (subtitleView != null) {
						id = R.id.helperTextView;
						TextView helperTextView = root.findViewById(id);
						if (helperTextView != null) {
							id = R.id.bottomLine;
							View bottomLine = root.findViewById(id);
							if (bottomLine != null) {
								return new MciComponentFormSimpleBinding(root, topLine, iconView, titleView, subtitleView, helperTextView, bottomLine);
							}
						}
					}
				}
			}
		}
		// If iconView exists but titleView and subtitleView are both absent, id still points to
		// titleView, so only titleView is named.
		String name = root.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(name));
	}
}
