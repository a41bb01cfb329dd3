/*
 * Grants Axes experience when a player holding an axe hits a living entity that is not an armor
 * stand. The experience equals the event damage, capped at 5.
 */
package net.syneren.common.modules.modules.skills.skills.axes;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.utils.item.Item;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class AxesListener extends AbstractSkillListener {

    public AxesListener(AbstractSkill skill) {
        super(skill);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDamageEntity(EntityDamageByEntityEvent e) {
        // This runs at HIGHEST priority, so hits cancelled by earlier listeners earn no
        // experience.
        if (e.isCancelled()) return;
        if (!(e.getEntity() instanceof LivingEntity)) return;
        if (e.getEntity() instanceof ArmorStand) return;
        this.handle(e.getDamager(), e.getDamage());
    }

    private void handle(Entity player, double damage) {
        // The cap stops one large hit from giving more than 5 experience. The later long cast
        // drops the fraction, so 4.7 gives 4 and any hit under 1 gives 0.
        if (damage > 5) {
            damage = 5;
        }

        if (!(player instanceof Player)) {
            return;
        }
        Player p = (Player) player;

        if (p.getItemInHand() == null) {
            return;
        }

        if (!Item.isAxe().contains(p.getItemInHand().getType())) {
            return;
        }

        this.giveExp(p, (long) damage);
    }

}
