/*
 * Gives the eligible products screen its R.id values as int constants, so its code reaches the ids
 * of the toolbar, progress, info texts, lists, titles, button and quiz entry through one class.
 * The ids resolve to views only in a layout that declares them.
 */
package app.core.account.res;

import kit.merci.account.R;

/**
 * View and destination ids of the eligible products screen, read from R.
 */
public final class IdRes {
	/**
	 * Each field copies the R.id value of the same name, so it always equals that resource id and
	 * changes whenever R does.
	 */
	public static final int toolbarLayout = R.id.toolbarLayout;
	public static final int toolbar = R.id.toolbar;
	public static final int progressView = R.id.progressView;
	public static final int noActiveInfo = R.id.noActiveInfo;
	public static final int recyclerView = R.id.recyclerView;
	public static final int label = R.id.label;
	public static final int textView = R.id.textView;
	public static final int activeContainer = R.id.activeContainer;
	public static final int eligibleTitle = R.id.eligibleTitle;
	public static final int doBemTitleTextView = R.id.doBemTitleTextView;
	public static final int doBemSubtitleTextView = R.id.doBemSubtitleTextView;
	public static final int noAvailableInfo = R.id.noAvailableInfo;
	public static final int eligibleRecyclerView = R.id.eligibleRecyclerView;
	public static final int button = R.id.button;
	public static final int quizFragment = R.id.quizFragment;
}
