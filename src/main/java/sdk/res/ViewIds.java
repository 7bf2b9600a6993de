/*
 * Re-exports view ids from the library's R.id, so code outside the library, such as the tests, can
 * find a shown sheet's title and buttons with findViewById.
 */
package sdk.res;

import foundation.merci.external.R;

/**
 * View ids inside LayoutIds.defaultBottomSheet.
 */
public final class ViewIds {

    public static final int contentLayout = R.id.contentLayout;

    public static final int titleTextView = R.id.titleTextView;

    public static final int subtitleTextView = R.id.subtitleTextView;

    public static final int messageTextView = R.id.messageTextView;

    /**
     * The tests tap this view to accept a sheet.
     */
    public static final int button = R.id.button;

    public static final int secondaryButton = R.id.secondaryButton;

    public static final int supportButton = R.id.supportButton;

    public static final int textButton = R.id.textButton;
}
