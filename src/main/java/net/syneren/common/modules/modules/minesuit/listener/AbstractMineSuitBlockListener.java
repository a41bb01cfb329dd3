/*
 * Counts mined blocks towards mine suit progress whenever a MineSuitBlockEvent is handled, using
 * the module's break hook to decide which suits a break counts for and to react when a suit's
 * block target is reached. With no suit worn, only the module's no-suit suits are tried; with a
 * suit worn, every registered suit is tried but gated by its required suit. The pickaxe level is
 * looked up once per event and passed to each shouldCountBreak call.
 */
package net.syneren.common.modules.modules.minesuit.listener;

import lombok.AllArgsConstructor;
import net.syneren.common.events.MineSuitBlockEvent;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.minesuit.MineSuit;
import net.syneren.common.modules.modules.minesuit.MineSuitBreakHook;
import net.syneren.common.modules.modules.minesuit.MineSuitMember;
import net.syneren.common.modules.modules.minesuit.MineSuitModule;

@AllArgsConstructor
public class AbstractMineSuitBlockListener {

    private final MineSuitModule module;

    /**
     * Returns without counting anything if the event's member has no MineSuitMember or the module
     * has no break hook.
     */
    public void handleEvent(MineSuitBlockEvent e) {
        MineSuitMember member = Members.getMember(e.getMember(), MineSuitMember.class);
        if (member == null) {
            return;
        }

        MineSuitBreakHook hook = module.getMineSuitBreakHook();
        if (hook == null) {
            return;
        }
        // Computed once before either loop, so every suit checked for this event sees the same
        // level.
        long pickaxeLevel = getPickaxeLevel(e, hook, member);

        // Members without a worn suit can only progress the suits returned by
        // getRequiresNoSuitSuits, and the method returns after them without reaching the gated
        // loop below.
        if (member.getWearingMineSuit() == null) {
            for (MineSuit suit : module.getRequiresNoSuitSuits()) {
                if (hook.shouldCountBreak(member, suit, pickaxeLevel, e.getLocations())) {
                    // Credits one block per location in the event, so a break covering three
                    // locations adds 3 to this suit's count.
                    member.addBlock(suit, e.getLocations().size());

                    if (member.hasEnoughBlocks(suit)) {
                        hook.onReachedLimit(member, suit);
                    }
                }
            }
            return;
        }

        // Support previous suits
        for (MineSuit suit : this.module.getSuits().values()) {
            boolean canUse;

            if (suit.getRequiresSuit() != null) {
                // The required suit is resolved by id; an unknown id makes the dependent suit skip
                // this event.
                MineSuit requiresSuit = this.module.getFromId(suit.getRequiresSuit());

                if (requiresSuit == null) {
                    // Suit doesn't exist.
                    continue;
                }

                // No supporting suit equipped.
                if (member.getWearingMineSuit() == null) {
                    continue;
                }

                MineSuit mineSuit = member.getWearingMineSuit();
                // Priority decides access: wearing a priority 3 suit unlocks suits requiring a
                // priority 2 or 3 suit but not priority 4, and a matching id (ignoring case)
                // always unlocks.
                canUse = mineSuit.getPriority() >= requiresSuit.getPriority() || mineSuit.getId().equalsIgnoreCase(requiresSuit.getId());
            } else {
                canUse = true;
            }

            if (!canUse) {
                continue;
            }

            if (hook.shouldCountBreak(member, suit, pickaxeLevel, e.getLocations())) {
                member.addBlock(suit, e.getLocations().size());

                // Checked after every counted addition, so onReachedLimit runs on each event where
                // hasEnoughBlocks holds for this suit.
                if (member.hasEnoughBlocks(suit)) {
                    hook.onReachedLimit(member, suit);
                }
            }
        }
    }

    /**
     * Ignores the event and asks the hook for the member's level; being public and non-final, a
     * subclass can override it to use the event.
     */
    public long getPickaxeLevel(MineSuitBlockEvent event, MineSuitBreakHook hook, MineSuitMember member) {
        return hook.getPickaxeLevel(member);
    }
}
