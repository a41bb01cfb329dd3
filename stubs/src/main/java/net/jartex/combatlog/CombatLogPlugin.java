// Stand-in for the combat log plug-in: a player hit by another player (or by a player's projectile) is tagged, dying untags.
package net.jartex.combatlog;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

import net.jartex.combatlog.combat.CombatManager;

public class CombatLogPlugin extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        Entity damager = event.getDamager();
        if (damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Player) {
            damager = (Player) ((Projectile) damager).getShooter();
        }
        if (event.getEntity() instanceof Player && damager instanceof Player && damager != event.getEntity()) {
            CombatManager.tag(event.getEntity().getName(), damager.getName());
            CombatManager.tag(damager.getName(), event.getEntity().getName());
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        CombatManager.remove(event.getEntity().getName());
    }
}
