/*
 * Maps each ride status label to its R.string id, so status code picks text by these constants;
 * each holds R's value and becomes text only through a Context's resources.
 */
package app.merci.core.res;

import app.merci.core.ui.R;

/**
 * String ids of the ride statuses, read from R.
 */
public final class StringRes {
	public static final int statusFinding = R.string.statusFinding;

	public static final int statusCanceled = R.string.statusCanceled;

	public static final int statusCanceledByDriver = R.string.statusCanceledByDriver;

	public static final int statusOnTheWay = R.string.statusOnTheWay;

	public static final int statusArrived = R.string.statusArrived;

	public static final int statusInProgress = R.string.statusInProgress;

	public static final int statusFinished = R.string.statusFinished;
}
