/*
 * Gives Swords experience when a player hits an entity in a PVP-allowed location with a sword in
 * hand, either directly or through a projectile they shot. The victim can be any entity, so mobs
 * count as well as players.
 */
package net.syneren.common.modules.modules.skills.skills.swords;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class SwordsListener extends AbstractSkillListener {
    public SwordsListener(AbstractSkill skill) {
        super(skill);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDamageEntity(EntityDamageByEntityEvent e) {
        if (e.isCancelled()) return;
        if (!WGAPI.allowsPVP(e.getEntity().getLocation())) return;
        handle(e.getDamager(), e.getDamage());
    }

    private void handle(Entity entity, double damage) {
        Player p = getPlayerFromEntitySource(entity);
        if (p == null) return;
        if (p.getItemInHand() == null) return;
        if (!Item.isSword().contains(p.getItemInHand().getType())) return;
        // The cast to long applies to the damage before multiplying and the award is capped at 15:
        // damage 2.0 gives 10, 2.9 gives 10, 3.0 or more gives 15.
        giveExp(p, Math.min(15, (long) damage * 5));
    }

    /**
     * Resolves the player behind the damage: the damager itself, or the shooter of a projectile;
     * returns null for any other source.
     */
    private Player getPlayerFromEntitySource(Entity entity) {
        if (entity instanceof Player)
            return (Player) entity;
        if (entity instanceof Projectile) {
            Projectile projectile = (Projectile) entity;
            if (projectile.getShooter() instanceof Player)
                return (Player) projectile.getShooter();
        }
        return null;
    }
}
