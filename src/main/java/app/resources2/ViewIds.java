/*
 * Holds view ids of the shared list, card and row layouts, each field reading the R.id entry of
 * the same name from app.merci.R. Every field reads a different id, so no two names find the same
 * view.
 */
package app.resources2;

import app.merci.R;

/**
 * View ids of the shared list, card and row layouts.
 */
public final class ViewIds {

    public static final int barrierBottom = R.id.barrierBottom;

    public static final int bottomImagePlaceholder = R.id.bottomImagePlaceholder;

    public static final int button = R.id.button;

    public static final int contentIcon = R.id.contentIcon;

    public static final int contentTitle = R.id.contentTitle;

    public static final int contentTitleContainer = R.id.contentTitleContainer;

    public static final int contentTitleLabel = R.id.contentTitleLabel;

    public static final int contentWrapper = R.id.contentWrapper;

    public static final int detailTitle = R.id.detailTitle;

    /**
     * divider, rowDivider and topDivider are three distinct ids, so each divider view is found
     * under its own name.
     */
    public static final int divider = R.id.divider;

    public static final int icon = R.id.icon;

    public static final int image = R.id.image;

    public static final int labelTitle = R.id.labelTitle;

    public static final int list = R.id.list;

    public static final int primaryImage = R.id.primaryImage;

    public static final int rowDivider = R.id.rowDivider;

    public static final int rowTitle = R.id.rowTitle;

    public static final int text = R.id.text;

    public static final int title = R.id.title;

    public static final int topDivider = R.id.topDivider;
}
