/*
 * Turns arrow hits into archery exp for the shooting player. The listener checks that the hit is
 * from an arrow, in a location where WGAPI allows PVP, from a player shooter, and not on the
 * shooter themselves. It then hands the event damage to handle, which caps the exp.
 */
package net.syneren.common.modules.modules.skills.skills.archery;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * On arrow damage where PVP is allowed, rewards exp equal to the damage, capped at 10.
 */
public class ArcheryListener extends AbstractSkillListener {

    public ArcheryListener(AbstractSkill skill) {
        super(skill);
    }
    
    @EventHandler
    public void onPlayerDamageEntity(EntityDamageByEntityEvent e) {
        if (!(e.getDamager() instanceof Arrow)) {
            return;
        }
        
        // Hits on mobs count too, but only at locations where WGAPI reports PVP allowed.
        if (!WGAPI.allowsPVP(e.getEntity().getLocation())) {
            return;
        }

        final Arrow damager = ((Arrow) e.getDamager());
        if (!(damager.getShooter() == null)) {
            if (damager.getShooter() instanceof Player) {
                // Self-hits are detected by comparing names, so a shooter gets no exp for hitting
                // themselves.
                if (((Player) damager.getShooter()).getName().equals(e.getEntity().getName())) {
                    return;
                }
                
                handle(((Player) damager.getShooter()), e.getDamage());
            }
        }
    }
    
    /**
     * Damage above 10 is capped at 10, and the long cast drops the fraction, so 7.8 damage gives 7
     * exp and 25 gives 10.
     */
    private void handle(Player player, double damage) {
        if (damage > 10.0) {
            damage = 10;
        }
        
        giveExp(player, (long) damage);
    }
}
