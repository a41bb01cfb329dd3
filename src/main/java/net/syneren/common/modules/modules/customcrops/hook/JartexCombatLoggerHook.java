/*
 * Reports a member as in combat when the combat-log plug-in's CombatManager has them tagged; the
 * lookup goes by name, not by UUID.
 */
package net.syneren.common.modules.modules.customcrops.hook;

import net.jartex.combatlog.combat.CombatManager;
import net.syneren.common.member.interfaces.Member;

public class JartexCombatLoggerHook implements CombatHook {

    @Override
    public boolean isInCombat(Member member) {
        return CombatManager.isTagged(member.getName());
    }
}
