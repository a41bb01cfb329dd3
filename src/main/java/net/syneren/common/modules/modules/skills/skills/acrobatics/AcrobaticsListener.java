package net.syneren.common.modules.modules.skills.skills.acrobatics;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * Fall damage a player takes gives acrobatics exp equal to the damage, cut to a whole number.
 */
public class AcrobaticsListener extends AbstractSkillListener {

    public AcrobaticsListener(AbstractSkill skill) {
        super(skill);
    }

    /**
     * With ignoreCancelled, a fall whose damage was already cancelled gives no exp.
     */
    @EventHandler(ignoreCancelled = true)
    public void onFallDamage(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player) || e.getCause() != EntityDamageEvent.DamageCause.FALL) {
            return;
        }

        // The cast truncates, e.g. 3.9 damage gives 3 exp, and damage under 1 gives 0.
        giveExp((Player) e.getEntity(), (long) e.getDamage());
    }
}
