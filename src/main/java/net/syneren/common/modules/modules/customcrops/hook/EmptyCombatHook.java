package net.syneren.common.modules.modules.customcrops.hook;

import net.syneren.common.member.interfaces.Member;

/**
 * Used without a combat plug-in: nobody is in combat.
 */
public class EmptyCombatHook implements CombatHook {

    @Override
    public boolean isInCombat(Member member) {
        // Always false, so combat never hides a crop.
        return false;
    }
}
