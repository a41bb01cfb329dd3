/*
 * Blocks boats in three ways: a boat entity's spawn event is cancelled, any boat vehicle that gets
 * created is removed at once, and a player interaction while holding a boat item is cancelled with
 * a chat notice. The three handlers do not depend on each other, so each one acts on its own.
 */
package net.syneren.common.modules.modules.patches.patches.factions;

import net.syneren.common.modules.modules.patches.Patch;
import net.syneren.common.utils.Util;

import org.bukkit.Material;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.vehicle.VehicleCreateEvent;

/**
 * Fixes spawning boats
 */
public class AntiBoat extends Patch {

    public AntiBoat() {
        super("AntiBoat");
    }

    @EventHandler
    public void onSpawn(EntitySpawnEvent e) {
        Entity entity = e.getEntity();
        if(entity instanceof Boat) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onVehicleCreate(VehicleCreateEvent e) {
        // The created boat is taken out of the world instead of the event being cancelled.
        if(e.getVehicle() instanceof Boat) {
            e.getVehicle().remove();
        }
    }

    @EventHandler
    public void interact(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        // Every action except left-clicking a block passes this first check, but only when a block
        // was clicked.
        if (p != null && e.getClickedBlock() != null && e.getAction() != Action.LEFT_CLICK_BLOCK) {
            if (p.getItemInHand().getType() == Material.BOAT) {
                e.setCancelled(true);
                Util.msg(p, "&c&l(!)&c This is currently disabled.");
            }
        }
        // This second check ignores the clicked block and the action, so holding a boat stops any
        // interaction, including clicks in the air.
        if (p != null && p.getItemInHand() != null) {
            if (p.getItemInHand().getType() == Material.BOAT) {
                e.setCancelled(true);
                Util.msg(p, "&c&l(!)&c This is currently disabled.");
            }
        }
    }

}
