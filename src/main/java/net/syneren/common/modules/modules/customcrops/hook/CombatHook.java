package net.syneren.common.modules.modules.customcrops.hook;

import net.syneren.common.member.interfaces.Member;

/**
 * Tells whether a member is in combat; crops are hidden from members who are.
 */
public interface CombatHook {

    /**
     * True while the member is tagged as in combat.
     */
    boolean isInCombat(Member member);
}
