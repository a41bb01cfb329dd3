/*
 * Cancels fall damage to players by a chance roll, and the chance grows with the member's skill
 * level. The handler ignores anything that is not a player taking fall damage. It then rolls the
 * chance and, on success, cancels the event and messages the player unless they hold a specific
 * permission.
 */
package net.syneren.common.modules.modules.skills.skills.acrobatics;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.utils.Chance;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageEvent;

public class AcrobaticsAbility extends AbstractSkillAbility {

    public AcrobaticsAbility(AbstractSkill abstractSkill) {
        super(abstractSkill);
    }

    /**
     * Dodge fall damage
     *
     * @param e event
     */
    @EventHandler
    public void onReceiveCrateReward(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player)) {
            return;
        }

        if (e.getCause() != EntityDamageEvent.DamageCause.FALL) {
            return;
        }

        final SkillMember member = getMember(((Player) e.getEntity()));
        // The chance is half the level, so level 40 gives 20 and level 100 gives 50; the value
        // goes straight to Chance.chance.
        double chance = 0.5 * (getLevel(member));
        if (Chance.chance(chance)) {
            e.setCancelled(true);

            // Holders of the grizzly.jellylegs permission still dodge the damage but get no
            // message.
            if (!((Player) e.getEntity()).hasPermission("grizzly.jellylegs")) {
                member.msg("&a&lGraceful landing!&a You dodged the fall damage.");
            }
        }
    }

}
