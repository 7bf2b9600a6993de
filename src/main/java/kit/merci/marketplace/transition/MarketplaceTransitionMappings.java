/*
 * Maps the four listed shared-flow steps, by ordinal, to case numbers, from ENTER_BASIC 1 through
 * EXIT_SHARED 4. Any step not listed stays 0 and matches no numbered case.
 */
package kit.merci.marketplace.transition;

import kit.merci.marketplace.state.SharedFlowStep;

// Ordinal lookup table used by switches over SharedFlowStep.
public final class MarketplaceTransitionMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[SharedFlowStep.values().length];

    static {
        $EnumSwitchMapping$0[SharedFlowStep.ENTER_BASIC.ordinal()] = 1;
        $EnumSwitchMapping$0[SharedFlowStep.ENTER_SHARED.ordinal()] = 2;
        $EnumSwitchMapping$0[SharedFlowStep.EXIT_BASIC.ordinal()] = 3;
        $EnumSwitchMapping$0[SharedFlowStep.EXIT_SHARED.ordinal()] = 4;
    }
}
