/*
 * Callbacks a mine suit system uses to decide whether a block break counts, react to limits,
 * charge crystals and read a member's pickaxe level.
 */
package net.syneren.common.modules.modules.minesuit;

import java.util.Set;

import net.syneren.common.utils.LazyLocation;

public interface MineSuitBreakHook {

    /**
     * Receives the running count and the set of recently broken block locations, so an
     * implementation can reject breaks.
     */
    boolean shouldCountBreak(MineSuitMember member, MineSuit suit, long count, Set<LazyLocation> latestBlocks);

    void onReachedLimit(MineSuitMember member, MineSuit suit);

    boolean canAffordCrystals(MineSuitMember member, int crystals);

    void takeCrystals(MineSuitMember member, int crystals);

    String getCrystalsName();

    long getPickaxeLevel(MineSuitMember member);

    /**
     * Both reductions default to 0, so implementations only override them when they lower
     * requirements.
     */
    default int getDecreasedNeeded(MineSuitMember member) {
        return 0;
    }

    default int getDecreasedUpgrade(MineSuitMember member) {
        return 0;
    }

}
