/*
 * Holds four tables that map ordinals of DefaultBottomSheet.Action, ViewState.Status,
 * BusMessageType and AuthEventBus to case numbers, all filled in one static block when the class
 * loads. Each array is sized to its enum, and constants that are not listed read as 0.
 */
package app.merci.ui.home;

import foundation.merci.external.arch.viewmodel.ViewState;
import foundation.merci.external.bus.BusMessageType;
import foundation.merci.external.session.AuthEventBus;
import foundation.merci.external.ui.DefaultBottomSheet;

// Ordinal lookup tables for switches on bottom sheet actions, view states, bus messages and auth events.
public final class HomeScreenSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[DefaultBottomSheet.Action.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        // Only PRIMARY is numbered, so any other action maps to 0.
        $EnumSwitchMapping$0[DefaultBottomSheet.Action.PRIMARY.ordinal()] = 1;
        $EnumSwitchMapping$1 = new int[ViewState.Status.values().length];
        $EnumSwitchMapping$1[ViewState.Status.SUCCESS.ordinal()] = 1;
        $EnumSwitchMapping$1[ViewState.Status.ERROR.ordinal()] = 2;
        // Bus messages take 1 to 4 in the order listed; for example, HIDE_BOTTOM_NAVIGATION_VIEW
        // is 4.
        $EnumSwitchMapping$2 = new int[BusMessageType.values().length];
        $EnumSwitchMapping$2[BusMessageType.NEW_PASSWORD_REQUESTED.ordinal()] = 1;
        $EnumSwitchMapping$2[BusMessageType.SELECT_WALLET_TAB.ordinal()] = 2;
        $EnumSwitchMapping$2[BusMessageType.SHOW_BOTTOM_NAVIGATION_VIEW.ordinal()] = 3;
        $EnumSwitchMapping$2[BusMessageType.HIDE_BOTTOM_NAVIGATION_VIEW.ordinal()] = 4;
        // AUTH_SUCCESS is 1 and AUTH_LOGOUT is 2, and any other auth event reads 0.
        $EnumSwitchMapping$3 = new int[AuthEventBus.values().length];
        $EnumSwitchMapping$3[AuthEventBus.AUTH_SUCCESS.ordinal()] = 1;
        $EnumSwitchMapping$3[AuthEventBus.AUTH_LOGOUT.ordinal()] = 2;
    }
}
