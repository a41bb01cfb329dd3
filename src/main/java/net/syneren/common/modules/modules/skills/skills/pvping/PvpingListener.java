/*
 * Awards Pvping experience for damage dealt to players. Each uncancelled EntityDamageByEntityEvent
 * whose victim stands where WGAPI.allowsPVP passes hands the damager and the raw damage to handle.
 * handle gives experience only when the damager is a player holding a sword.
 */
package net.syneren.common.modules.modules.skills.skills.pvping;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

// Tracks sword hits by players where PvP is allowed

public class PvpingListener extends AbstractSkillListener {
    public PvpingListener(AbstractSkill skill) {
        super(skill);
    }

    /**
     * At HIGHEST priority, together with the isCancelled check, hits cancelled by any earlier
     * handler earn nothing.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDamageEntity(EntityDamageByEntityEvent e){
        if(e.isCancelled())return;
        if(!(e.getEntity() instanceof Player))return;
        if(!WGAPI.allowsPVP(e.getEntity().getLocation()))return;
        handle(e.getDamager(), e.getDamage());
    }

    private void handle(Entity player, double damage) {
        // The damage is capped at 5 before the cast to long truncates it: 7.8 damage gives 5
        // experience, 3.9 gives 3, and anything under 1 gives 0.
        if(damage > 5)damage = 5;
        if(!(player instanceof Player))return;
        Player p = (Player) player;
        if(p.getItemInHand() == null || !Item.isSword().contains(p.getItemInHand().getType()))return;
        giveExp(p, (long) damage);
    }
}
