/*
 * Holds five tables that map enum ordinals to case numbers: four over ViewState.Status and one
 * over ExceptionType. The status tables differ in which constants they list and in their order.
 * Only the first covers REFRESH, and only the second numbers ERROR before SUCCESS.
 */
package app.merci.merchant.taxis99.ui.ride;

import foundation.merci.external.arch.viewmodel.ViewState;
import foundation.merci.external.exception.ExceptionType;

// Ordinal lookup tables for switches on ViewState.Status and ExceptionType.
public final class RideViewStatusSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[ViewState.Status.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;

    static {
        // The constants are cached in locals so the four status tables can reuse them.
        ViewState.Status loading = ViewState.Status.LOADING;
        $EnumSwitchMapping$0[loading.ordinal()] = 1;
        ViewState.Status success = ViewState.Status.SUCCESS;
        $EnumSwitchMapping$0[success.ordinal()] = 2;
        // REFRESH gets 3 and pushes ERROR to 4 in this table only. In the other status tables
        // ERROR is 2 or 3 and REFRESH stays 0.
        $EnumSwitchMapping$0[ViewState.Status.REFRESH.ordinal()] = 3;
        ViewState.Status error = ViewState.Status.ERROR;
        $EnumSwitchMapping$0[error.ordinal()] = 4;
        $EnumSwitchMapping$1 = new int[ViewState.Status.values().length];
        $EnumSwitchMapping$1[loading.ordinal()] = 1;
        $EnumSwitchMapping$1[error.ordinal()] = 2;
        $EnumSwitchMapping$1[success.ordinal()] = 3;
        $EnumSwitchMapping$2 = new int[ViewState.Status.values().length];
        $EnumSwitchMapping$2[loading.ordinal()] = 1;
        $EnumSwitchMapping$2[success.ordinal()] = 2;
        $EnumSwitchMapping$2[error.ordinal()] = 3;
        // Only UNAUTHENTICATED is listed, so every other ExceptionType reads 0 and matches no
        // numbered case.
        $EnumSwitchMapping$3 = new int[ExceptionType.values().length];
        $EnumSwitchMapping$3[ExceptionType.UNAUTHENTICATED.ordinal()] = 1;
        $EnumSwitchMapping$4 = new int[ViewState.Status.values().length];
        $EnumSwitchMapping$4[loading.ordinal()] = 1;
        $EnumSwitchMapping$4[success.ordinal()] = 2;
        $EnumSwitchMapping$4[error.ordinal()] = 3;
    }
}
