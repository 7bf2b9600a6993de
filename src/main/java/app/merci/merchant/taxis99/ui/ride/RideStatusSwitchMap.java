/*
 * Holds three tables that map enum ordinals to case numbers, all filled in one static block:
 * RideStatus is numbered 1 to 9, RideDataStatus 1 to 8 and ViewState.Status 1 to 3. For example,
 * $EnumSwitchMapping$0[RideStatus.CAR_ARRIVED.ordinal()] yields 7, while a constant that is not
 * listed yields 0.
 */
package app.merci.merchant.taxis99.ui.ride;

import app.merci.merchant.taxis99.data.model.RideDataStatus;
import app.merci.merchant.taxis99.data.model.RideStatus;

import foundation.merci.external.arch.viewmodel.ViewState;

// Ordinal lookup tables for switches on RideStatus, RideDataStatus and ViewState.Status.
public final class RideStatusSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[RideStatus.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // Case numbers follow the order of listing here, not the enum's declared order, so
        // WAITING_DRIVERS_ANSWERS is 1 whatever its ordinal is.
        $EnumSwitchMapping$0[RideStatus.WAITING_DRIVERS_ANSWERS.ordinal()] = 1;
        $EnumSwitchMapping$0[RideStatus.COULD_NOT_FIND_AVAILABLE_DRIVERS.ordinal()] = 2;
        $EnumSwitchMapping$0[RideStatus.DRIVERS_REJECTED.ordinal()] = 3;
        $EnumSwitchMapping$0[RideStatus.CANCELED_BY_PASSENGER.ordinal()] = 4;
        $EnumSwitchMapping$0[RideStatus.CANCELED_BY_DRIVER.ordinal()] = 5;
        $EnumSwitchMapping$0[RideStatus.CAR_ON_THE_WAY.ordinal()] = 6;
        $EnumSwitchMapping$0[RideStatus.CAR_ARRIVED.ordinal()] = 7;
        $EnumSwitchMapping$0[RideStatus.WAITING_FOR_PASSENGER.ordinal()] = 8;
        $EnumSwitchMapping$0[RideStatus.RIDE_ENDED.ordinal()] = 9;
        // RideDataStatus has its own array. Its CANCELED_BY_PASSENGER gets 3 while the RideStatus
        // constant of the same name gets 4, so numbers from one table mean nothing in another.
        $EnumSwitchMapping$1 = new int[RideDataStatus.values().length];
        $EnumSwitchMapping$1[RideDataStatus.FINDING.ordinal()] = 1;
        $EnumSwitchMapping$1[RideDataStatus.NO_DRIVERS_AVAILABLE.ordinal()] = 2;
        $EnumSwitchMapping$1[RideDataStatus.CANCELED_BY_PASSENGER.ordinal()] = 3;
        $EnumSwitchMapping$1[RideDataStatus.CANCELED_BY_DRIVER.ordinal()] = 4;
        $EnumSwitchMapping$1[RideDataStatus.ON_THE_WAY.ordinal()] = 5;
        $EnumSwitchMapping$1[RideDataStatus.ARRIVED.ordinal()] = 6;
        $EnumSwitchMapping$1[RideDataStatus.IN_PROGRESS.ordinal()] = 7;
        $EnumSwitchMapping$1[RideDataStatus.FINISHED.ordinal()] = 8;
        // Here ERROR is 2 and SUCCESS is 3, the reverse of the status table in
        // AddressScreenSwitchMap.
        $EnumSwitchMapping$2 = new int[ViewState.Status.values().length];
        $EnumSwitchMapping$2[ViewState.Status.LOADING.ordinal()] = 1;
        $EnumSwitchMapping$2[ViewState.Status.ERROR.ordinal()] = 2;
        $EnumSwitchMapping$2[ViewState.Status.SUCCESS.ordinal()] = 3;
    }
}
